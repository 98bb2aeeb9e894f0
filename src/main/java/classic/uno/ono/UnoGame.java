/*
 * The top-level game loads assets and shows a loading screen with a spinning icon until loading
 * finishes, then opens the main menu. Platform events such as invitations, player lists, messages,
 * spinner changes and disconnects are forwarded to the current GameScreen. An invitation or player
 * list that arrives before any screen exists is queued and delivered right after the first screen
 * is set. Each frame it also follows the current screen's requests to switch to a next or current
 * screen.
 */
package classic.uno.ono;

import classic.uno.ono.GameElements.Player;
import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.Utilities.PlatformServices;
import classic.uno.ono.screens.GameScreen;
import classic.uno.ono.screens.MainMenuScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class UnoGame extends Game {

	public AssetLoader assets;
	private SpriteBatch batch;
	private Texture loadingTexture;
	private Sprite loadingSprite;

	private OrthographicCamera camera;

	/**
	 * Written by the event methods when no screen exists, and read in render when the first screen
	 * is created.
	 */
	private boolean invitationPending = false;
	private String pendingInvitation = null;
	private boolean playersPending = false;
	private boolean pendingIsHost = false;
	private ArrayList<Player> pendingPlayers = null;
	private PlatformServices controller;

	public UnoGame(PlatformServices controller) {
		this.controller = controller;
	}
	
	@Override
	public void create() {
		// The brand image is loaded synchronously so the loading screen can draw it at once; the
		// other assets finish through assetManager.update calls in render.
		assets = new AssetLoader(controller);
		assets.assetManager.load(AssetLoader.brandNameDescriptor);
		assets.assetManager.finishLoading();
		assets.loadAll();

		camera = new OrthographicCamera();
		// An 800x480 virtual area for the loading screen, with y pointing up.
		camera.setToOrtho(false, 800, 480);
		camera.update();
		
		batch = new SpriteBatch();
		
		loadingTexture = assets.assetManager.get(AssetLoader.brandNameDescriptor);
		// This texture is made outside the asset manager, so dispose releases it separately.
		loadingSprite = new Sprite(new Texture(Gdx.files.internal("images/loading.png")));
		loadingSprite.setPosition(375,25);
		loadingSprite.setSize(50, 50);
		loadingSprite.setOriginCenter();

		// Back is caught so the system key does not close the app directly. The screens' keyDown
		// handles it instead.
		Gdx.input.setCatchBackKey(true);
	}
	
	@Override
	public void dispose() {
		assets.dispose();
		batch.dispose();
		loadingSprite.getTexture().dispose();
	}

	public void showSpinner(){
		// The cast treats every screen set here as a GameScreen; getScreen is null only before the
		// menu opens.
		GameScreen gameScreen = (GameScreen) getScreen();
		if(gameScreen!=null){
			gameScreen.showSpinner();
		}
	}

	public void onInvitationReceived(String msg){
		GameScreen gameScreen = (GameScreen) getScreen();
		if(gameScreen!=null){
			gameScreen.onInvitationReceived(msg);
		}else{
			// Only the latest invitation is kept; a second one overwrites the first.
			invitationPending = true;
			pendingInvitation = msg;
		}
	}

	/**
	 * Players are queued like the invitation, keeping only the latest list and flag.
	 */
	public void onPlayers(ArrayList<Player> players,boolean isHost){
		GameScreen gameScreen = (GameScreen) getScreen();
		if(gameScreen!=null){
			gameScreen.onPlayers(players,isHost);
		}else{
			playersPending = true;
			pendingPlayers = players;
			pendingIsHost = isHost;
		}
	}

	public void onMessageReceived(byte[] bytes){
		GameScreen gameScreen = (GameScreen) getScreen();
		if(gameScreen!=null){
			// Messages that arrive before a screen exists are dropped, not queued.
			gameScreen.onMessageBytes(bytes);
		}
	}

	public void hideSpinner(){
		GameScreen gameScreen = (GameScreen) getScreen();
		if(gameScreen!=null) {
			gameScreen.hideSpinner();
		}
	}

	public void onDisconnected(String msg){
		GameScreen gameScreen = (GameScreen) getScreen();
		if(gameScreen!=null){
			gameScreen.onPeerLeft(msg);
		}
	}

	public void onInvitationRemoved() {
		GameScreen gameScreen = (GameScreen) getScreen();
		if (gameScreen != null) {
			gameScreen.onInvitationRemoved();
		}else{
			// A removal before any screen exists discards the queued invitation.
			invitationPending = false;
		}
	}

	@Override
	public void render () {
		super.render();
		GameScreen gameScreen = (GameScreen) getScreen();
		if(gameScreen!=null){
			// A paused screen with a next screen takes priority; otherwise an active screen's
			// current screen is set, which can be the same screen.
			if(gameScreen.paused && gameScreen.getNextScreen()!=null){
				setScreen(gameScreen.getNextScreen());
			}else if(gameScreen.active && gameScreen.getCurrentScreen()!=null){
				setScreen(gameScreen.getCurrentScreen());
			}
		} else {
			if (assets.assetManager.update()) {
				// setScreen must come first so onInvitationReceived and onPlayers forward to the new screen
				// instead of queueing again.
				setScreen(new MainMenuScreen(assets));
				// deliver anything that arrived before the first screen existed
				if(invitationPending && pendingInvitation!=null){
					onInvitationReceived(pendingInvitation);
					pendingInvitation = null;
				}
				if(playersPending && pendingPlayers!=null){
					onPlayers(pendingPlayers,pendingIsHost);
				}
			} else {
				// loading screen: brand image with a rotating spinner
				Gdx.gl.glClearColor(0, 0.121f, 0.328f, 1f);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

				batch.setProjectionMatrix(camera.combined);
				batch.begin();

				batch.draw(loadingTexture, 200, 180,400, 221);
				loadingSprite.draw(batch);
				// Turns 2 degrees per frame, wrapped at 360, so at 60 frames per second it makes
				// one full turn every 3 seconds.
				loadingSprite.setRotation((loadingSprite.getRotation()+2)%360);

				batch.end();
			}
		}
	}
}
