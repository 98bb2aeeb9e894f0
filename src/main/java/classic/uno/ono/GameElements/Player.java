/*
 * A base player that holds a hand, the CardRules listeners it reports moves to, and lazily built
 * avatar and Uno marker sprites. Its on... callbacks do nothing here; ComputerPlayer and
 * NetworkPlayer override them to react to game events. Uno status lives in unoSaid, which is
 * cleared when the hand grows past one card and set by setUnoSaid. canSayUno combines it with the
 * hand size.
 */
package classic.uno.ono.GameElements;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.Utilities.CardRules;
import classic.uno.ono.Utilities.GameState;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Player {

	Texture unoMarkerTexture;
	public String name;
	public String peerId;

	CardDeck hand;
	Texture faceTexture;
	public boolean active;
	/**
	 * Filled by addListener; subclasses send each move to every entry.
	 */
	ArrayList<CardRules> listeners;
	protected AssetLoader assets;
	private Sprite unoMarkerSprite;
	private Sprite avatarSprite;
	private Card lastCard;
	/**
	 * Starts true, so a new player cannot say Uno until it has held more than one card.
	 */
	private boolean unoSaid = true;

	public Player(String name,AssetLoader assetLoader){
		this(name,null,assetLoader);
	}

	public Player(String name, String peerId, AssetLoader assetLoader){
		this.assets = assetLoader;
		this.name = name;
		this.peerId = peerId;
		hand = new CardDeck(assetLoader);
		listeners = new ArrayList<>();
		active = true;
	}


	private boolean hasSingleCard() {
		return hand.size() == 1;
	}


	public Card cardAt(int i) {
		return hand.cardAt(i);
	}

	public void onChooseColor(){
		
	}

	public void setAvatarPosition(float x, float y) {
		getAvatarSprite().setPosition(x,y);
	}

	public void onColorSelected(Card.CardColor color){
		
	}
	
	public void onDiscardOpened(Card card){
		
	}
	
	public void onCardDrawn(Card card,String playerId){
		
	}

	public void onTurnStart(GameState gameState) {
		
	}

	public void addListener(CardRules cardRules){
		listeners.add(cardRules);
	}
	
	public void setFaceTexture(Texture texture){
		// A null texture keeps the current face.
		if(texture!=null){
			faceTexture = texture;
		}
	}

	public void onTurnChanged(String playerId){

	}
	
	public void onResume(){
		
	}

	public void receiveCard(Card card){
		hand.addCard(card);
		// unoSaid is cleared only once the hand holds more than one card. Receiving into an empty
		// hand leaves it set.
		if(hand.size()>1){
			unoSaid = false;
			// Sorting after each add keeps the hand ordered by color, then number, once it holds
			// two or more cards.
			hand.sortCards();
		}
		// Remembered so callers can find the card just received even after sorting has moved it.
		lastCard = card;
	}

	public void onCardPlayed(Card card, String peerId){

	}


	public void onRoundUpdate(GameState gameState){

	}

	public void onUnoSaid(String playerId) {
		
	}

	public void onGameStarted() {
		
	}
	public void onGameWon(String winnerId){

	}

	public boolean hasCard(Card card) {
		return hand.contains(card);
	}

	public int cardCount() {
		return hand.size();
	}

	public void removeCard(Card playedCard) {
		hand.removeCard(playedCard);
	}

	public void onReady(String playerId) {
		
	}


	public Card getLastCard() {
		return lastCard;
	}

	public void setUnoSaid() {
		unoSaid = true;
	}

	/**
	 * True only with exactly one card and unoSaid false. For example, holding 2, receiving a 3rd,
	 * then playing down to 1 gives true until setUnoSaid.
	 */
	public boolean canSayUno() {
		return hasSingleCard() && !unoSaid;
	}

	public void onPause() {
		
	}

	public Sprite getAvatarSprite(){
		// Built on first use. Without a face texture, the default icon is fetched, and the sprite
		// keeps its texture even if setFaceTexture is called later.
		if(avatarSprite == null){
			if(faceTexture == null){
				faceTexture = assets.assetManager.get(AssetLoader.dragonIconDescriptor);
			}
			avatarSprite = new Sprite(faceTexture);
			avatarSprite.setSize(80, 80);
		}
		return avatarSprite;
	}
	
	public Vector2 getPosition(){
		// Builds a new vector on every call from the avatar sprite's position, so the avatar
		// should be placed first.
		return new Vector2(getAvatarSprite().getX(), getAvatarSprite().getY());
	}

	public Sprite getUnoMarkerSprite(){
		if(unoMarkerSprite == null){
			// Subclasses may set a claim marker texture beforehand; otherwise the default marker
			// is used.
			if(unoMarkerTexture == null){
				unoMarkerTexture = assets.assetManager.get(AssetLoader.sayUnoDescriptor);
			}
			unoMarkerSprite = new Sprite(unoMarkerTexture);
		}
		return unoMarkerSprite;
	}


}
