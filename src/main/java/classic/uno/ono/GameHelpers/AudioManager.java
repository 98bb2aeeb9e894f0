package classic.uno.ono.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

/**
 * A class to control game audio.
 * Contains methods for playing music and sounds with loops, as well as the ability to stop and pause things
 */
public class AudioManager
{
        private ArrayList<Music> music;
        private ArrayList<Sound> sounds;

        private AssetLoader assets;

        private boolean soundsEnabled = true;
        private boolean musicEnabled = true;

        /**
        * Create a new AudioManager which handles automatically playing and pausing sounds
        * @param assets - source of the loaded music and sound assets
        */
        AudioManager(AssetLoader assets)
        {
            this.assets = assets;
            music = new ArrayList<Music>();
            sounds = new ArrayList<Sound>();
        }

    /**
     * Stop all tracked sounds and forget them.
     */
        private void stopSounds()
        {
            try
            {
                for (Sound sound : this.sounds)
                {
                    if (sound != null)
                    {
                        sound.stop();
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            this.sounds.clear();
        }

        /**
         * Pause all music and stop all sound effects.
         */
        private void
        pauseAll()
        {
            for (Music aMusic : this.music)
            {
                aMusic.pause();
            }

            for (int i = 0; i < this.sounds.size(); ++i)
            {
                this.sounds.get(i).stop();
            }

            this.sounds.clear();

        }

        /**
         * Resume playing any music that has been stopped or paused.
         */
        private void resumeMusic()
        {
            for (Music aMusic : this.music)
            {
                aMusic.play();
            }

        }

        /**
         * Play the specified sound once, without looping.
         * If a sound that is already playing gets played again, two copies of it will be playing at the same time
         * @param soundId - Id of the sound
         */
        public Sound
        playSound(AssetDescriptor<Sound> soundId)
        {
            return this.playSoundWithLoop(soundId, false);
        }

        public Sound
        playSoundWithLoop(AssetDescriptor<Sound> soundId, boolean looping)
        {
            Sound sound = this.assets.assetManager.get(soundId);

            if (this.soundsEnabled)
            {
                //default volume, set looping
                long id = sound.play(1.0f);
                sound.setLooping(id, looping);
            }
            this.sounds.add(sound);
            return sound;
        }


        public void stopAll()
        {
            for (Music aMusic : this.music)
            {
                if (aMusic != null)
                {
                    aMusic.stop();
                }

            }

            this.music.clear();

            // Stop and forget all sounds as well
            this.stopSounds();
        }

        void stopSound( Sound sound)
        {
            if( this.sounds.indexOf(sound) != -1 )
            {
                sound.stop();
                this.sounds.remove(sound);
            }


        }

        void setSoundsEnabled(boolean enabled)
        {
            this.soundsEnabled = enabled;
        }

    public Music
    playMusic(AssetDescriptor<Music> musicId, boolean looping)
    {
        Music music = this.assets.assetManager.get(musicId);
        music.setLooping(looping);

        this.music.add(music);

        if (this.musicEnabled)
        {
            music.play();
        }

        return music;
    }

        void setMusicEnabled(boolean enabled)
        {

            this.musicEnabled = enabled;

            if (enabled)
            {
                this.resumeMusic();
            }
            else
            {
                this.pauseAll();
            }
        }
}
