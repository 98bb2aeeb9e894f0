/*
 * Drives the desktop game with no window. The first render after create leaves no screen set, but
 * the loading sprite has already rotated. Further renders, up to a 30-second deadline, must then
 * reach the main menu with the symphony music playing.
 */
package classic.uno.ono;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.desktop.DesktopLauncher;
import classic.uno.ono.screens.MainMenuScreen;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

public class UnoGameTest {
    @Test
    public void theLoadingScreenTurnsItsSpinnerThenTheMenuPlaysItsMusic() {
        Headless.start();
        UnoGame game = new UnoGame(new DesktopLauncher());
        game.create();
        game.render();
        assertNull("still loading", game.getScreen());
        Sprite spinner = Headless.field(game, "loadingSprite");
        assertTrue(spinner.getRotation() > 0);

        // The deadline bounds the loop, so a load that never finishes fails the assertion below
        // instead of hanging the run.
        long deadline = System.currentTimeMillis() + 30000;
        while (game.getScreen() == null && System.currentTimeMillis() < deadline)
            game.render();
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertTrue(game.assets.assetManager.get(AssetLoader.symphonyMusicDescriptor).isPlaying());
    }
}
