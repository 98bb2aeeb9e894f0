/*
 * Writes settings and stats through one AssetLoader, then builds a second one on the same test
 * preferences and reads the values back through it.
 */
package classic.uno.ono.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import classic.uno.ono.Headless;
import classic.uno.ono.desktop.DesktopLauncher;

import org.junit.Test;

public class GameSettingsTest {
    @Test
    public void settingsAndStatsAreKeptAcrossARestart() {
        AssetLoader before = Headless.assets();
        before.settings.setPlayerName("Bob");
        before.settings.setMusicEnabled(false);
        before.settings.setSoundEnabled(false);
        before.stats.setWins(4);
        before.stats.setLosses(1);

        AssetLoader after = new AssetLoader(new DesktopLauncher());
        assertEquals("Bob", after.settings.getPlayerName());
        assertFalse(after.settings.isMusicEnabled());
        assertFalse(after.settings.isSoundEnabled());
        assertEquals(4, after.stats.getWins());
        // The total is wins plus losses: 4 + 1 = 5.
        assertEquals(5, after.stats.getTotalGames());
        // Music and sound are switched back on so that later tests sharing these preferences hear
        // their sounds counted.
        after.settings.setMusicEnabled(true);
        after.settings.setSoundEnabled(true);
    }
}
