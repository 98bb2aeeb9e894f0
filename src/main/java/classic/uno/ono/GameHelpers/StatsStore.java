/*
 * Stores the total win and loss counts in the libGDX preferences file Settings_preferences,
 * flushing after each write so values survive a restart; both counts read as 0 until first set.
 */
package classic.uno.ono.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class StatsStore {
    private final String winsKey = "TotalWins";
    private final String lossesKey = "TotalLosses";
    private Preferences preferences;

    StatsStore() {
        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    public int getWins() {
        return preferences.getInteger(winsKey, 0);
    }

    public void setWins(int wins) {
        preferences.putInteger(winsKey, wins);
        preferences.flush();
    }
    public int getLosses() {
        return preferences.getInteger(lossesKey, 0);
    }

    public void setLosses(int losses) {
        preferences.putInteger(lossesKey, losses);
        preferences.flush();
    }

    /**
     * Total games is derived from wins plus losses rather than stored separately.
     */
    public int getTotalGames() {
        return getWins() + getLosses();
    }

}
