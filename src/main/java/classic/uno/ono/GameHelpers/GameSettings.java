package classic.uno.ono.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * A class for handling game settings.
 * Currently, this class is in charge of reading and saving game settings using libgdx preferences
 */
public class GameSettings
{
    private Preferences preferences;

    private final String playerNameKey = "PlayerName";
    private final String musicEnabledKey= "IsMusicEnabled";
    private final String soundEnabledKey= "IsSoundEnabled";

    private AssetLoader assets;

    private String playerName;
    private boolean musicEnabled;
    private boolean soundEnabled;

    /**
     * Create a new settings object.
     * This will read all settings and store them in memory.
     */
    GameSettings(AssetLoader assets)
    {
        // Retrieve the settings preferences file
        // If this file hasn't been create yet, it will be created automatically
        this.preferences = Gdx.app.getPreferences("Settings_preferences");
        this.assets = assets;

        //loading values
        this.playerName = this.preferences.getString(playerNameKey, "Awesome Player");
        this.musicEnabled =  this.preferences.getBoolean(musicEnabledKey, true);
        this.soundEnabled =  this.preferences.getBoolean(soundEnabledKey, true);

        //updating audio manager values
        assets.audio.setMusicEnabled(this.musicEnabled );
        assets.audio.setSoundsEnabled(this.soundEnabled );
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public void setPlayerName(String value)
    {
        this.playerName = value;

        // The value first needs to be set into the preferences object
        preferences.putString(playerNameKey, this.playerName);

        // To save the settings, we must call the flush() method
        preferences.flush();
    }

    public void setMusicEnabled(boolean value)
    {
        this.musicEnabled = value;

        //update audio manager values
        assets.audio.setMusicEnabled(value);

        // The value first needs to be set into the preferences object
        preferences.putBoolean(musicEnabledKey, value);

        // To save the settings, we must call the flush() method
        preferences.flush();
    }

    public void setSoundEnabled(boolean value)
    {
        this.soundEnabled = value;

        //update audio manager values
        assets.audio.setSoundsEnabled(value);

        // The value first needs to be set into the preferences object
        preferences.putBoolean(soundEnabledKey, value);

        // To save the settings, we must call the flush() method
        preferences.flush();
    }

    public boolean isMusicEnabled()
    {
        return musicEnabled;
    }

    public boolean isSoundEnabled()
    {
        return soundEnabled;
    }

}
