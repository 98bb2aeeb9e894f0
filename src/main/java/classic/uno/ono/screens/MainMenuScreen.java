/*
 * Builds the main menu and its dialogs. show() places the background, logo and six buttons on an
 * 800x480 stage, then attaches their listeners. Each button opens a Dialog whose result value
 * picks the action: a local game against computer players, creating or accepting a friends' game,
 * a quick online match, settings, stats or exit. Network callbacks handle the rest: invitations
 * open a dialog kept for later removal, an incoming player list starts GameScreen2, and a start
 * message is passed to the game context. render draws the stage and shows or hides banner ads
 * depending on whether the overlay is visible.
 */
package classic.uno.ono.screens;

import classic.uno.ono.GameElements.ComputerPlayer;
import classic.uno.ono.GameElements.Player;
import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.GameHelpers.FontManager;
import classic.uno.ono.Utilities.AdsListener;
import classic.uno.ono.Utilities.NetworkMessage;
import classic.uno.ono.Utilities.NetworkMessageSerializer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.ArrayList;

public class MainMenuScreen extends GameScreen {

	private Button playComputerButton;
	private Button playFriendsButton;
	private Button onlineButton;
	private Button settingsButton;
	private Button achievementsButton;
	private Button exitButton;



	private Dialog invitationDialog;
	/**
	 * Set in show() from the asset manager; every dialog built by the listeners needs it to be set
	 * first.
	 */
	private Skin skin;
	private String logTag = "MainMenuScreen";
	private Stage stage;

	public MainMenuScreen(AssetLoader context) {
		this.context = context;
		FillViewport viewport = new FillViewport(800, 480, new OrthographicCamera());
		viewport.update(800, 480, true);
		stage = new Stage(viewport);
		// Assigns the inherited localisation bundle used for every menu and dialog string.
		bundle = context.assetManager.get(AssetLoader.languageBundleDescriptor);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	private void startLocalGame(int numberOfPlayers)
	{
		// The local human is always first, followed by numberOfPlayers - 1 computer players;
		// choosing 4 gives one Player and three ComputerPlayers.
		ArrayList<Player> players = new ArrayList<Player>();

		players.add( new Player(context.settings.getPlayerName(), context));
		for(int i = 1; i < numberOfPlayers; i++ )
			players.add(new ComputerPlayer(context));

		// The two-argument constructor builds a local GameController (isHost true, waitForAllPlayers
		// false).
		transitionTo(new GameScreen2(players , context));
	}

	private void setupListeners() {

		playComputerButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Button values are the total player count, 2 to 6, passed straight to
				// startLocalGame; -1 is Back.
				Dialog playMode = new Dialog(bundle.get("play_with_computer"), skin) {
					@Override
					protected void result(Object object) {
						if (object.equals(-1))
							hide();
						else
							startLocalGame((int)object);
					}
				};

				playMode.text(new Label(bundle.get("select_number_of_players"),skin));

				playMode.button(bundle.get("2p"), 2);
				playMode.button(bundle.get("3p"), 3);
				playMode.button(bundle.get("4p"), 4);

				// row() splits the buttons into two rows of three: 2p to 4p, then 5p, 6p and Back.
				playMode.getButtonTable().row();
				playMode.button(bundle.get("5p"), 5);
				playMode.button(bundle.get("6p"), 6);
				playMode.button(bundle.get("back"), -1);

				playMode.show(stage);
			}
		});

		playFriendsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// Friend games need a signed-in account; otherwise the user is offered sign-in
				// instead.
				if(context.gameContext.isSignedIn()) {
					Dialog lobby = new Dialog(bundle.get("play_with_friends"), skin) {
						@Override
						protected void result(Object object) {
							// 1 creates a new game, 2 opens pending game requests, and -1 closes
							// the lobby.
							if (object.equals(-1))
								hide();
							else if (object.equals(1))
								context.gameContext.createNewGame();
							else if (object.equals(2))
								context.gameContext.showGameRequests();
						}
					};
					lobby.text(new Label("Your games id is : " + context.gameContext.getPlayerId(), skin));
					lobby.button(bundle.get("create_new_game"), 1);
					lobby.getButtonTable().row();
					lobby.button(bundle.get("accept_game_request"), 2);
					lobby.getButtonTable().row();
					lobby.button(bundle.get("back"), -1);

					lobby.show(stage);
				}
				else
				{
					showSignInDialog();
				}
			}
		});

		onlineButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(context.gameContext.isSignedIn()) {
					Dialog playMode = new Dialog(bundle.get("play_with_random_players"), skin) {
						@Override
						protected void result(Object object) {
							// -1 closes the dialog; any other value is the total player count, so
							// choosing 4 calls startQuickGame(3).
							if (object.equals(-1))
								hide();
							else
								// passes the number of opponents
								context.gameContext.startQuickGame((int) object - 1);
						}
					};

					playMode.text(new Label(bundle.get("select_number_of_players"), skin));
					playMode.button(bundle.get("2p"), 2);
					playMode.button(bundle.get("3p"), 3);
					playMode.button(bundle.get("4p"), 4);

					playMode.getButtonTable().row();
					playMode.button(bundle.get("5p"), 5);
					playMode.button(bundle.get("6p"), 6);

					playMode.button(bundle.get("back"), -1);

					playMode.show(stage);
				}
				else {
					showSignInDialog();
				}
			}
		});

		exitButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				showExitDialog();
			}
		});

		// The check boxes and greeting label are made once per setupListeners call and reused each
		// time the settings dialog opens, so their state carries over between openings.
		final CheckBox musicCheckBox = new CheckBox(bundle.get("play_music"),skin);
		final CheckBox soundCheckBox = new CheckBox(bundle.get("play_sound"),skin);

		// Start in step with the stored settings.
		musicCheckBox.setChecked(context.settings.isMusicEnabled());
		soundCheckBox.setChecked(context.settings.isSoundEnabled());


		final Label greetingLabel = new Label("Hi! " + context.settings.getPlayerName(), skin);
		settingsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {


				Dialog settings = new Dialog(bundle.get("settings"), skin){
					@Override
					protected void result(Object object) {
						// 0 opens the platform's text input prefilled with the current name; the
						// name is saved and the greeting updated only when the user confirms.
						if(object.equals(0)) {
							Gdx.input.getTextInput(new Input.TextInputListener() {
								@Override
								public void input(String text) {
									context.settings.setPlayerName(text);
									greetingLabel.setText(bundle.format("hi_player", text));
								}

								@Override
								public void canceled() {
								}
							}, bundle.get("enter_your_name"), context.settings.getPlayerName(), "");
							// cancel() keeps the dialog from hiding after this result, so settings
							// stay open until Done.
							cancel();
						}else if (object.equals(1)) {
							// Clicking a check box that serves as a dialog button has already
							// toggled it, so its checked state is the new setting.
							context.settings.setMusicEnabled(musicCheckBox.isChecked());
							cancel();
						} else if (object.equals(2)) {
							context.settings.setSoundEnabled(soundCheckBox.isChecked());
							cancel();
						}
					}
				};

				settings.pad(35,50,5,50);

				settings.text(greetingLabel);

				settings.button(bundle.get("change_player_name"), 0);
				settings.getButtonTable().row();
				settings.button(musicCheckBox, 1);
				settings.getButtonTable().row();
				settings.button(soundCheckBox, 2);
				settings.getButtonTable().row();
				// -1 matches no branch in result, so Done closes the dialog normally.
				settings.button(bundle.get("done"), -1);
				settings.show(stage);
			}
		});

		achievementsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {


				Dialog achievements = new Dialog(bundle.get("achievements"), skin){
					// The result is ignored; OK only closes the dialog.
					@Override
					protected void result(Object object) {
					}
				};
				achievements.padLeft(50);
				achievements.padRight(50);
				// Each stats line is the label string followed directly by the number.
				achievements.text(bundle.get("total_wins") + context.stats.getWins());
				achievements.getContentTable().row();
				achievements.text(bundle.get("total_games") + context.stats.getTotalGames());
				achievements.button(bundle.get("ok"), true);
				achievements.show(stage);
			}
		});
	}

	private void showExitDialog()
	{
		Dialog exit = new Dialog(bundle.get("exit"), skin) {
			@Override
			protected void result(Object object) {
				// Only Yes quits the application; No just closes the dialog.
				if (object.equals(true)) {
					Gdx.app.exit();
				}
			}
		};

		exit.text(bundle.get("are_you_sure_want_to_exit"));
		exit.button(bundle.get("yes"), true); //sends "true" as the result
		exit.button(bundle.get("no"), false);  //sends "false" as the result

		exit.show(stage);
	}

	private void showSignInDialog()
	{
		Dialog signInDialog = new Dialog(bundle.get("sign_in_to_game_services"), skin) {
			@Override
			protected void result(Object object) {
				// Only Yes starts sign-in; No just closes the dialog.
				if (object.equals(true))
					context.gameContext.signIn();
			}
		};

		signInDialog.text(bundle.get("seems_you_are_not_signed_in"));
		signInDialog.getContentTable().row();
		signInDialog.text(bundle.get("do_you_want_to_signin_to_game_service"));
		signInDialog.button(bundle.get("yes"), true); //sends "true" as the result
		signInDialog.button(bundle.get("no"), false);  //sends "false" as the result

		signInDialog.show(stage);
	}

	@Override
	public void onInvitationReceived(String from)
	{
		// Kept in a field so onInvitationRemoved() can close it when the invitation is withdrawn.
		invitationDialog = new Dialog(bundle.get("new_invitation"), skin) {
			@Override
			protected void result(Object object) {
				// Yes accepts through the game context; No just closes the dialog.
				if (object.equals(true))
					context.gameContext.acceptInvitation();
			}
		};

		invitationDialog.text(bundle.get("you_got_game_invitation_from") + from);
		invitationDialog.getContentTable().row();
		invitationDialog.text(bundle.get("accept_invitation"));
		invitationDialog.button(bundle.get("yes"), true); //sends "true" as the result
		invitationDialog.button(bundle.get("no"), false);  //sends "false" as the result

		invitationDialog.show(stage);
	}

	/**
	 * isHost picks the controller: true gives a GameController that waits for every peer, false
	 * gives a NetworkGameController.
	 */
	@Override
	public void onPlayers(ArrayList<Player> players, boolean isHost)
	{
		transitionTo(new GameScreen2(players, context, isHost,true));
	}

	@Override
	public void onMessageBytes(byte[] realtimeMessage)
	{
		// fromBytes may return null; that case is only logged.
		NetworkMessage message = NetworkMessageSerializer.fromBytes(realtimeMessage);
		if(message == null)
			Gdx.app.log(logTag, "RealTimeMessage received is null");
		else
		{
			Gdx.app.log(logTag, "RealTimeMessage received, ID: " + message.messageId);
			// Only message id 8 triggers an action, handing over to the game context's start
			// handling; every other id is just logged.
			switch (message.messageId)
			{
				case 8: context.gameContext.handleStartMessage();
			}
		}
	}

	@Override
	public void onInvitationRemoved()
	{
		// The null check and reset make a repeated removal, or one with no dialog shown, do
		// nothing.
		if(invitationDialog != null)
		{
			invitationDialog.hide();
			invitationDialog = null;
		}
	}

	@Override
	public boolean keyDown(int keyCode)
	{
		boolean consumed = false;

		// BACK opens the exit confirmation and is consumed, so no other processor handles it.
		if (keyCode == Input.Keys.BACK) {
			showExitDialog();

			consumed = true;
		}
		return consumed;
	}

	@Override
	public void render(float deltaTime) {

		Gdx.gl.glClearColor(0.187F, 0.246F, 0.621F, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Uses the Gdx.graphics frame delta rather than the deltaTime argument.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		// Banner visibility follows the overlay every frame: top and bottom banners while it is
		// visible, all banners hidden otherwise.
		if(createOverlay().isVisible())
		{
			context.gameContext.getAds().showBanner(AdsListener.BannerAdId.GamePlayBottom);
			context.gameContext.getAds().showBanner(AdsListener.BannerAdId.GamePlayTop);

		}
		else
		{
			context.gameContext.getAds().hideBanners();
		}
	}

	@Override
	public void show() {

		// The menu music starts each time the screen is shown.
		context.audio.playMusic(AssetLoader.symphonyMusicDescriptor, true);

		// Actors draw in the order they are added, so the background goes first and the overlay
		// and spinner added at the end sit above the buttons.
		Image background = new Image(context.assetManager.get(AssetLoader.backgroundDescriptor));
		background.setSize(800, 480);
		stage.addActor(background);

		Image brandName = new Image(context.assetManager.get(AssetLoader.brandNameDescriptor));
		brandName.setSize(250, 138);
		brandName.setPosition(285, 280);
		stage.addActor(brandName);

		skin = context.assetManager.get(AssetLoader.skinDescriptor);


		// If no font is returned, the style's font is left unset.
		BitmapFont menuFont = context.fonts.getFont(FontManager.FontType.NormalText, 22);

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		if(menuFont != null)
			buttonStyle.font = menuFont;
		buttonStyle.up = new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.buttonUpDescriptor)));
		buttonStyle.down = new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.buttonDownDescriptor)));

		// The three text buttons share one style and size and sit side by side at y=160, with x at
		// 35, 300 and 560.
		playComputerButton = new TextButton(bundle.get("play_with_computer"), buttonStyle);
		playComputerButton.setSize(230, 95);
		playComputerButton.setPosition(300, 160);
		stage.addActor(playComputerButton);

		playFriendsButton = new TextButton(bundle.get("play_with_friends"), buttonStyle);
		playFriendsButton.setSize(230, 95);
		playFriendsButton.setPosition(35, 160);
		stage.addActor(playFriendsButton);

		onlineButton = new TextButton(bundle.get("online_multiplayer"), buttonStyle);
		onlineButton.setSize(230, 95);
		onlineButton.setPosition(560, 160);
		stage.addActor(onlineButton);

		// Each icon button takes a normal image and a dark image, the dark one shown while
		// pressed; the three sit in a row at y=60.
		settingsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.settingsButtonDescriptor))),
				new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.settingsButtonDarkDescriptor))));
		settingsButton.setPosition(213, 60);
		settingsButton.setSize(79, 75);
		stage.addActor(settingsButton);

		achievementsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.achievementsButtonDescriptor))),
				new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.achievementsButtonDarkDescriptor))));
		achievementsButton.setPosition(367, 60);
		achievementsButton.setSize(79, 75);
		stage.addActor(achievementsButton);

		exitButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.exitButtonDescriptor))),
				new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.exitButtonDarkDescriptor))));
		exitButton.setPosition(520, 60);
		exitButton.setSize(79, 75);
		stage.addActor(exitButton);

		// Must follow button creation, since the listeners are attached to these fields.
		setupListeners();

		stage.addActor(createOverlay());
		stage.addActor(createSpinner());

		// The stage comes first so dialogs and buttons get input, then this screen for the BACK
		// key.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}
}
