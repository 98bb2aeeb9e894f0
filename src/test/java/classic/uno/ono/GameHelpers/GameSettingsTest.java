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
        before.hud.setPlayerName("Bob");
        before.hud.setMusicEnabled(false);
        before.hud.setSoundEnabled(false);
        before.stats.setWins(4);
        before.stats.setLosses(1);

        AssetLoader after = new AssetLoader(new DesktopLauncher());
        assertEquals("Bob", after.hud.getPlayerName());
        assertFalse(after.hud.isMusicEnabled());
        assertFalse(after.hud.isSoundEnabled());
        assertEquals(4, after.stats.getWins());
        assertEquals(5, after.stats.getTotalGames());
        after.hud.setMusicEnabled(true);
        after.hud.setSoundEnabled(true);
    }
}
