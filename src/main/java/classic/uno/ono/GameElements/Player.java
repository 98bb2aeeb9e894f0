package classic.uno.ono.GameElements;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.Utilities.CardRules;
import classic.uno.ono.Utilities.GameState;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Base player. The event callbacks are no-ops for subclasses to override.
 */
public class Player {

	Texture cardBackTexture;
	public String name;
	public String peerId;

	CardDeck hand;
	Texture faceTexture;
	public boolean active;
	ArrayList<CardRules> listeners;
	protected AssetLoader assets;
	private Sprite cardBackSprite;
	private Sprite avatarSprite;
	private Card lastCard;
	private boolean turnOver = true;

	public Player(String name,AssetLoader assetLoader){
		// peerId is null for players built this way.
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

	public void onTurnStart(){
		
	}

	public void setPosition2(float x, float y) {
		getAvatarSprite().setPosition(x,y);
	}

	public void onColorSelected(Card.CardColor color){
		
	}
	
	public void onCardPlayed(Card card){
		
	}
	
	public void onCardPlayedTo(Card card,String playerID){
		
	}

	public void onRoundStart(GameState gameState) {
		
	}

	public void addListener(CardRules cardRules){
		listeners.add(cardRules);
	}
	
	public void setFaceTexture(Texture texture){
		// Null is ignored. Once getAvatarSprite has built its sprite, a new texture no longer
		// changes it.
		if(texture!=null){
			faceTexture = texture;
		}
	}

	public void onPlayerEvent(String eventMsg){

	}
	
	public void onTurnEnd(){
		
	}

	public void receiveCard(Card card){
		hand.addCard(card);
		// turnOver is cleared only once the hand holds more than one card. Receiving into an empty
		// hand leaves it set.
		if(hand.size()>1){
			turnOver = false;
			hand.sortCards();
		}
		// The most recently received card. After sorting it need not be last in the hand.
		lastCard = card;
	}

	public void onCardPassed(Card card, String peerId){

	}


	public void onRoundUpdate(GameState gameState){

	}

	public void onNotice(String notice) {
		
	}

	public void onChallenge() {
		
	}
	public void onStatusMessage(String state){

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

	public void onErrorMessage(String message) {
		
	}


	public Card getLastCard() {
		return lastCard;
	}

	public void resetTurn() {
		turnOver = true;
	}

	/**
	 * True only with exactly one card and turnOver false. For example, holding 2, receiving a 3rd,
	 * then playing down to 1 gives true until resetTurn.
	 */
	public boolean canSayUno() {
		return hasSingleCard() && !turnOver;
	}

	public void onGameOver() {
		
	}

	public Sprite getAvatarSprite(){
		if(avatarSprite == null){
			if(faceTexture == null){
				// Falls back to the dragon icon when no face texture was set.
				faceTexture = assets.assetManager.get(AssetLoader.dragonIconDescriptor);
			}
			avatarSprite = new Sprite(faceTexture);
			avatarSprite.setSize(80, 80);
		}
		return avatarSprite;
	}
	
	public Vector2 getPosition(){
		// A new vector each call, so changing it does not move the sprite.
		return new Vector2(getAvatarSprite().getX(), getAvatarSprite().getY());
	}

	public Sprite getCardBackSprite(){
		if(cardBackSprite == null){
			if(cardBackTexture == null){
				cardBackTexture = assets.assetManager.get(AssetLoader.sayUnoDescriptor);
			}
			cardBackSprite = new Sprite(cardBackTexture);
		}
		return cardBackSprite;
	}


}
