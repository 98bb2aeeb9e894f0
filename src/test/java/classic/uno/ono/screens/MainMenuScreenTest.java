/*
 * Drives MainMenuScreen on Headless assets, through named widgets on its stage and through screen
 * coordinates. It covers starting a computer game and its deal, abandoning a table with BACK, the
 * result of an abandoned game, the settings and achievements dialogs, and the exit confirmation.
 * showMenu builds and shows a fresh menu before each test. render advances it in half-second steps
 * so dialogs can finish fading before the next tap. Screen changes are checked through
 * getCurrentScreen, which holds the screen that was handed over to.
 */
package classic.uno.ono.screens;

import static classic.uno.ono.Headless.field;
import static classic.uno.ono.Headless.labels;
import static classic.uno.ono.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import classic.uno.ono.GameElements.ComputerPlayer;
import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.GameHelpers.PlayerBase;
import classic.uno.ono.Headless;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;

/** The menu's jobs, tapped through its stage as a player would. */
public class MainMenuScreenTest {
    private AssetLoader assets;
    private MainMenuScreen menu;
    private Stage stage;

    @Before
    public void showMenu() {
        assets = Headless.assets();
        menu = new MainMenuScreen(assets);
        menu.show();
        stage = field(menu, "stage");
    }

    /** Frames enough for a dialog to fade in or out. */
    private void render() {
        // Four frames of 0.5 seconds give two seconds of stage time per call.
        for (int i = 0; i < 4; i++)
            menu.render(0.5f);
    }

    /** Starts a game with computer players from the menu's dialog. */
    private GameScreen2 table(String players) {
        tap(stage, "Play with computer");
        render();
        tap(stage, players);
        // The player-count tap hands over to a GameScreen2, read back through getCurrentScreen.
        return (GameScreen2) menu.getCurrentScreen();
    }

    @Test
    public void playWithComputerDealsAndStartsTheTable() {
        tap(stage, "Play with computer");
        render();
        // Back closes the player-count dialog and stays on the menu, with no next screen.
        tap(stage, "Back");
        render();
        assertNull(menu.getCurrentScreen());
        assertFalse(labels(stage).contains("Select the number of players"));

        GameScreen2 table = table("3 Players");
        PlayerBase game = field(table, "gameLogic");
        assertEquals(3, game.players.size());
        assertEquals(assets.settings.getPlayerName(), game.humanPlayer.name);
        assertTrue(game.players.get(1) instanceof ComputerPlayer);

        table.show();
        // Up to 30 half-second frames, fifteen seconds of table time, for the deal to finish and
        // set started.
        for (int i = 0; i < 30 && !game.started; i++)
            table.render(0.5f);
        assertTrue(game.started);
        assertEquals(1, game.discardPile.size());
        for (int i = 0; i < 3; i++)
            assertEquals(7, game.players.get(i).cardCount());
        // The 108-card deck less 21 cards dealt to three players and the one opening card: 108 -
        // 22 = 86 left to draw.
        assertEquals(108 - 22, game.drawPile.size());

        // Tapping the draw pile on your turn draws a card, and plays it when it matches.
        tap(game.drawPile.peekTop().getX() + 30, game.drawPile.peekTop().getY() + 45);
        // Either the drawn card stayed in hand, giving 7 + 1 = 8 cards, or it matched and went
        // onto the discard pile, giving 2 cards.
        assertTrue(game.humanPlayer.cardCount() == 8 || game.discardPile.size() == 2);
    }

    @Test
    public void backOnTheTableAsksToAbandonAndNoResumes() {
        GameScreen2 table = table("2 Players");
        PlayerBase game = field(table, "gameLogic");
        Stage tableStage = field(table, "stage");

        // The first BACK pauses the game at once, before any frame. Answering No unpauses it and
        // queues no screen.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        assertTrue(game.isPaused());
        tap(tableStage, "No");
        assertFalse(game.isPaused());
        assertNull(table.getCurrentScreen());

        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        table.render(0.5f);
        tap(tableStage, "Yes");
        assertTrue(table.getCurrentScreen() instanceof ResultScreen);
    }

    @Test
    public void theResultOfAnAbandonedGameCountsALossAndLeadsBackToTheMenu() {
        GameScreen2 table = table("2 Players");
        PlayerBase game = field(table, "gameLogic");
        // With started set, showing the result counts a loss. The stored losses rise by one and
        // the summary label quotes the new figure.
        game.started = true;
        int losses = assets.stats.getLosses();

        ResultScreen result = new ResultScreen(game, assets);
        result.show();
        Stage resultStage = field(result, "stage");
        assertTrue(labels(resultStage).contains("Oops!! Better try next time :("));
        assertTrue(labels(resultStage).contains("You left the game"));
        assertEquals(losses + 1, assets.stats.getLosses());
        assertTrue(labels(resultStage).contains("Total Wins = " + assets.stats.getWins() + ", Losses = " + (losses + 1)));
        // The lose sound starts as the result screen is shown.
        assertTrue(assets.assetManager.get(AssetLoader.loseSoundDescriptor).isPlaying());

        tap(resultStage, "Go to main menu");
        assertTrue(result.getCurrentScreen() instanceof MainMenuScreen);
    }

    @Test
    public void settingsChangeTheNameMusicAndSound() {
        // Both settings are enabled first, so each toggle below is known to switch its setting off
        // and then back on.
        assets.settings.setMusicEnabled(true);
        assets.settings.setSoundEnabled(true);
        // A tap at these screen coordinates opens the settings dialog whose entries are tapped
        // below.
        tap(252, 97);
        render();
        // Set before the name tap, so the prompt is answered with this name and the greeting label
        // follows it.
        Headless.textInput = "Alice";
        tap(stage, "Change player name");
        assertEquals("Alice", assets.settings.getPlayerName());
        assertTrue(labels(stage).contains("Hi! Alice"));

        assertTrue(assets.assetManager.get(AssetLoader.symphonyMusicDescriptor).isPlaying());
        // Each tap flips its setting. Music playback stops and restarts with its setting, while
        // sound is checked only through the setting.
        tap(stage, "Play music");
        assertFalse(assets.settings.isMusicEnabled());
        assertFalse(assets.assetManager.get(AssetLoader.symphonyMusicDescriptor).isPlaying());
        tap(stage, "Play sound");
        assertFalse(assets.settings.isSoundEnabled());
        tap(stage, "Play music");
        assertTrue(assets.assetManager.get(AssetLoader.symphonyMusicDescriptor).isPlaying());
        tap(stage, "Play sound");
        assertTrue(assets.settings.isSoundEnabled());
        tap(stage, "Done");
    }

    @Test
    public void achievementsShowTotalWinsAndGames() {
        assets.stats.setWins(3);
        assets.stats.setLosses(2);
        // 3 wins and 2 losses give 5 total games, the sum the dialog opened by this tap shows.
        tap(406, 97);
        assertTrue(labels(stage).contains("Total wins: 3"));
        assertTrue(labels(stage).contains("Total games: 5"));
    }

    @Test
    public void exitAndBackOnTheMenuAskBeforeQuitting() {
        Application app = Gdx.app;
        boolean[] exited = {false};
        // Gdx.app is replaced by a proxy that records exit and forwards every other call to the
        // real application. The finally block restores it so later tests keep the real one.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("exit")) {
                        exited[0] = true;
                        return null;
                    }
                    return method.invoke(app, args);
                });
        try {
            // BACK on the menu asks for confirmation first, and No leaves exited false.
            Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
            assertTrue(labels(stage).contains("Are you sure you want to exit?"));
            tap(stage, "No");
            assertFalse(exited[0]);
            render();
            // A tap at these coordinates opens the same exit question, and Yes reaches exit on the
            // proxy.
            tap(559, 97);
            tap(stage, "Yes");
            assertTrue(exited[0]);
        } finally {
            Gdx.app = app;
        }
    }
}
