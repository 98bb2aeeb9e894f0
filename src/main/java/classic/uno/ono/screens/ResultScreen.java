/*
 * Shows the end-of-game result. show disconnects, updates the win or loss count, plays music, and
 * builds the background, three text lines and three buttons on an 800x480 stage. The winner flag
 * fixed in the constructor decides the stats and the headline, while connectionLost and started
 * decide whether a loss is counted and what is displayed. render draws the stage and shows the top
 * banner only while the overlay is visible.
 */
package classic.uno.ono.screens;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.GameHelpers.FontManager;
import classic.uno.ono.GameHelpers.PlayerBase;
import classic.uno.ono.Utilities.AdsListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class ResultScreen extends GameScreen {

    private Stage stage;
    private PlayerBase gameResult;
    private boolean winner;

    public ResultScreen(PlayerBase result, AssetLoader context) {
        this.context = context;
        gameResult = result;

        FillViewport viewport = new FillViewport(800, 480, new OrthographicCamera());
        // Centres the camera on the 800x480 virtual area before the stage is created with this
        // viewport.
        viewport.update(800, 480, true);
        stage = new Stage(viewport);
        // Fixed at construction: the local player wins only when the result's winner is the human
        // player.
        winner = result.getWinner() == result.humanPlayer;

    }

    /**
     * Centres the label using its own width on the 800-wide stage, so a 300-pixel label lands at
     * x=250; posy is the label's bottom edge.
     */
    private void addCenteredLabel(String message, int posy, int fontSize) {
        Label.LabelStyle style = new Label.LabelStyle();
        BitmapFont font = context.fonts.getFont(FontManager.FontType.BigCursive, fontSize);
        if (font != null) {
            style.font = font;
        }

        Label label = new Label(message, style);
        label.setPosition((800 - label.getWidth()) / 2, posy);
        stage.addActor(label);
    }

    private void shareScore() {

        context.gameContext.getSharer().share();

    }

    @Override
    public void dispose() {
        stage.dispose();
        // Disconnects again, as show already does at its start.
        context.gameContext.disconnect();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // After show, createOverlay returns the existing overlay, so this only reads its
        // visibility each frame to toggle the top banner.
        if (createOverlay().isVisible()) {
            context.gameContext.getAds().showBanner(AdsListener.BannerAdId.GamePlayTop);
        } else {
            context.gameContext.getAds().hideBanner(AdsListener.BannerAdId.GamePlayTop);
        }
    }

    @Override
    public void show() {

        // Disconnecting first means the network game is ended before any result is displayed.
        context.gameContext.disconnect();
        if (winner) {
            // A win always counts, but a loss counts only when started is set and connectionLost is
            // not.
            context.stats.setWins(context.stats.getWins() + 1);
            context.audio.playMusic(AssetLoader.firecrackersMusicDescriptor,true);

            //play fanfare sound
            context.audio.playSoundWithLoop(AssetLoader.fanfareSoundDescriptor, false);
        } else {
            //don't update stats after a connectivity problem
            if (!gameResult.connectionLost && gameResult.started) {

                context.stats.setLosses(context.stats.getLosses() + 1);
            }
            context.audio.playMusic(AssetLoader.loseSoundDescriptor,false);
        }
        // The background is added first so every later label and button draws above it.
        Image image = new Image(context.assetManager.get(AssetLoader.backgroundDescriptor));
        image.setSize(800, 480);
        stage.addActor(image);
        // The headline goes by priority: winner first, then connectionLost, then an ordinary loss.
        if (winner) {
            addCenteredLabel("Congrats!! You are the Winner :)", 370, 50);
        } else if (gameResult.connectionLost) {
            addCenteredLabel("Sorry!! Connectivity Problem :(", 370, 50);
        } else {
            addCenteredLabel("Oops!! Better try next time :(", 370, 50);
        }

        // With no winner, connectionLost shows the disconnect reason; otherwise the local player is
        // taken to have left.
        if (gameResult.getWinner() != null) {
            addCenteredLabel(gameResult.getWinner().name + " Won", 300, 60);
        } else if (gameResult.connectionLost) {
            addCenteredLabel(gameResult.disconnectReason, 300, 50);
        } else {
            addCenteredLabel("You left the game", 300, 60);
        }

        // The counts are hidden when connectionLost is set, since no loss was recorded then.
        if (!gameResult.connectionLost) {
            addCenteredLabel("Total Wins = " + Integer.toString(context.stats.getWins())
                    + ", Losses = " + Integer.toString(context.stats.getLosses()), 230, 40);
        }

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        BitmapFont font = context.fonts.getFont(FontManager.FontType.NormalText,22);
        if (font != null) {
            buttonStyle.font = font;
        }


        // Up button
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.buttonUpDescriptor)));

        // Down button
        buttonStyle.down = new TextureRegionDrawable(new TextureRegion(context.assetManager.get(AssetLoader.buttonDownDescriptor)));

        // Three 230x95 buttons sit at x=35 (share), 300 (menu) and 560 (rate), all at y=90.
        TextButton menuButton = new TextButton("Go to main menu", buttonStyle);
        menuButton.setSize(230, 95);
        menuButton.setPosition(300, 90);
        stage.addActor(menuButton);
        menuButton.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                // The interstitial is requested before transitionTo, which hides banners and stops
                // audio.
                context.gameContext.getAds().showInterstitial();
                transitionTo(new MainMenuScreen(context));

            }
        });

        TextButton shareButton = new TextButton("Share your score", buttonStyle);
        shareButton.setSize(230, 95);
        shareButton.setPosition(35, 90);
        stage.addActor(shareButton);
        shareButton.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {
                shareScore();

            }
        });

        TextButton rateButton = new TextButton("Rate on Store", buttonStyle);
        rateButton.setSize(230, 95);
        rateButton.setPosition(560, 90);
        stage.addActor(rateButton);
        rateButton.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                context.gameContext.rateOnStore();
            }
        });

        // Overlay and spinner are added last so they cover everything else; input then goes to the
        // stage so the buttons respond.
        stage.addActor(createOverlay());
        stage.addActor(createSpinner());
        Gdx.input.setInputProcessor(stage);
        context.gameContext.getAds().showBanner(AdsListener.BannerAdId.GamePlayBottom);

    }
}
