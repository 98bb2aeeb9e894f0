/*
 * Runs one card game on screen. The constructor sets up an 800x480 camera, a sprite batch and a
 * stage, then picks a local or network controller (PlayerBase). Input goes first to the stage's
 * dialogs, then to this screen's BACK handling, then to the game's InputHandler. Every frame,
 * render draws the table from the controller's piles and players, advances the controller with
 * play(), and moves to ResultScreen once the controller reports finished. Network bytes are
 * forwarded to the controller, and a peer leaving opens a single disconnect dialog.
 */
package classic.uno.ono.screens;

import classic.uno.ono.GameElements.Player;
import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.GameHelpers.GameController;
import classic.uno.ono.GameHelpers.InputHandler;
import classic.uno.ono.GameHelpers.NetworkGameController;
import classic.uno.ono.GameHelpers.PlayerBase;
import classic.uno.ono.GameHelpers.TableRenderer;
import classic.uno.ono.Utilities.AdsListener;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.ArrayList;

class GameScreen2 extends GameScreen {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private PlayerBase gameLogic;
	private Stage stage;
	private TableRenderer renderer;
	/**
	 * Set on the first onPeerLeft call, so later peer-left events don't add more disconnect
	 * dialogs or screen transitions.
	 */
	private boolean disconnectHandled = false;

	GameScreen2(ArrayList<Player> players, AssetLoader context){
		// Defaults to hosting a local game that does not wait for other players.
		this(players,context, true, false);
	}

	/**
	 * isHost picks GameController over NetworkGameController; waitForAllPlayers only reaches
	 * GameController.
	 */
	GameScreen2(ArrayList<Player> players, AssetLoader context, boolean isHost, boolean waitForAllPlayers){

		this.context = context;
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		camera.update();
		batch = new SpriteBatch();
		// Wraps the same camera, so stage dialogs and batch drawing share the 800x480 world
		// coordinates.
		FillViewport viewport =  new FillViewport(800,480, camera);
		viewport.update(800,480,true);
		stage = new Stage(viewport);

		if(isHost)
			gameLogic = new GameController(camera, players, context, waitForAllPlayers);
		else
			gameLogic = new NetworkGameController(camera,players, context);

		// Built after the controller because it takes the controller's player list.
		renderer = new TableRenderer(batch, gameLogic.players, camera, context);

		final InputHandler adapter = new InputHandler(gameLogic);
		// Order matters: InputMultiplexer offers each event to its processors in turn until one
		// returns true. Open dialogs therefore take touches first, and keyDown here can swallow
		// BACK before InputHandler sees it.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(adapter);

		Gdx.input.setInputProcessor(multiplexer);
	}

	private void confirmAbandonGame()
	{
		// The controller stays paused while the question is open. Only the No answer resumes it;
		// Yes leaves for the results screen.
		gameLogic.pause();
		Dialog confirmationDialog = new Dialog("Exit", context.assetManager.get(AssetLoader.skinDescriptor)) {
			@Override
			protected void result(Object object) {
				if (object.equals(true))
				{
					transitionTo(new ResultScreen(gameLogic,context));
				}
				else
					gameLogic.resume();
			}
		};

		confirmationDialog.padLeft(50);
		confirmationDialog.padRight(50);
		confirmationDialog.padBottom(10);
		confirmationDialog.text("Are you sure want to abandon this game");
		confirmationDialog.button("Yes", true); //sends "true" as the result
		confirmationDialog.button("No", false);  //sends "false" as the result

		confirmationDialog.show(stage);
	}

	@Override
	public void onMessageBytes(byte[] realtimeMessage)
	{
		gameLogic.handleMessage(realtimeMessage);
	}

	@Override
	public void onPeerLeft(final String id)
	{
		if(!disconnectHandled) {
			disconnectHandled = true;
			gameLogic.pause();
			Dialog confirmationDialog = new Dialog("Disconnected!!", context.assetManager.get(AssetLoader.skinDescriptor)) {
				@Override
				protected void result(Object object) {
					// Any button press ends the game: the controller is flagged with a lost
					// connection and given a reason, then handed to ResultScreen.
					gameLogic.connectionLost = true;
					// The id "OtherPlayer" marks the opponent leaving; any other id is treated as
					// the local player losing connection.
					if (id.equals("OtherPlayer"))
						gameLogic.disconnectReason = "Your opponent left game";
					else
						gameLogic.disconnectReason = "You are disconnected";

					transitionTo(new ResultScreen(gameLogic, context));
				}
			};

			confirmationDialog.padLeft(50);
			confirmationDialog.padRight(50);
			confirmationDialog.padBottom(10);
			if (id.equals("OtherPlayer"))
				confirmationDialog.text("Your opponent left the game!");
			else
				confirmationDialog.text("There is some connectivity issue with this game!");
			confirmationDialog.button("Exit", true); //sends "true" as the result

			confirmationDialog.show(stage);
		}
	}

	@Override
	public void dispose() {

		batch.dispose();
		stage.dispose();
		renderer.dispose();

	}

	@Override
	public boolean keyDown(int keyCode)
	{
		boolean consumed = false;

		// Returning true stops the multiplexer from passing BACK on to the game's InputHandler.
		if(keyCode == Input.Keys.BACK)
		{
			confirmAbandonGame();

			consumed = true;
		}

		return consumed;
	}

	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// Drawing order sets the layering: background, draw pile, discard pile and hands, then
		// either the color picker or the direction ring, with UNO markers on top.
		batch.draw(context.assetManager.get(AssetLoader.backgroundDescriptor), 0,0,800,480);
		renderer.drawDrawPile(gameLogic.drawPile);
		renderer.drawScatteredPile(gameLogic.discardPile);
		renderer.drawHands(gameLogic.getCurrentPlayer());

		// While the human is picking a color, the picker takes the place of the direction ring.
		if(gameLogic.isHumanChoosingColor())
			gameLogic.colorSelector.draw(batch);

		else
			renderer.drawDirectionRing(gameLogic.clockwise, gameLogic.getEffectiveColor(), gameLogic.isPaused());

		renderer.drawUnoMarkers();

		batch.end();

		// Called after batch.end(), outside the sprite batch.
		renderer.drawTurnTimer(gameLogic.getCurrentPlayer(), gameLogic.getTimeLeft());

		// The game advances once per frame, after drawing, so each frame shows the state from
		// before this step.
		gameLogic.play();
		if(gameLogic.isFinished())
			transitionTo(new ResultScreen(gameLogic,context));

		// The stage is acted and drawn last, so its dialogs appear over the table.
		stage.act();
		stage.draw();
	}


	@Override
	public void show() {
		// Banner placement depends on the seat count: 2 players get left and right banners, 3 or 5
		// get a top banner, and any other count gets none.
		switch (gameLogic.players.size()) {
			case 2:	context.gameContext.getAds().showBanner(AdsListener.BannerAdId.GamePlayLeft);
				context.gameContext.getAds().showBanner(AdsListener.BannerAdId.GamePlayRight);
				break;
			case 3:
			case 5: context.gameContext.getAds().showBanner(AdsListener.BannerAdId.GamePlayTop);
				break;
		}

	}



}
