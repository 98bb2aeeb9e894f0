package classic.uno.ono.android;

import classic.uno.ono.AndroidLauncher;
import classic.uno.ono.Headless;
import classic.uno.ono.screens.GameScreen;
import classic.uno.ono.screens.MainMenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The device's part that Robolectric has no GL for: the render thread's calls on the launcher's own
 * graphics, with a GL20 stand-in in Gdx.gl and audio
 * that records what plays in Gdx.audio.
 */
final class Device {
    private static final GL10 gl10 = Headless.proxy(GL10.class, (name, args, result) -> null);

    private Device() {
    }

    /** Starts the activity, then the game on an 800x480 surface, and loads it up to the menu. */
    static AndroidLauncher start() {
        return load(launch());
    }

    /** Starts the activity alone, as before its surface exists. */
    static AndroidLauncher launch() {
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** Creates the game on an 800x480 surface and renders until the menu shows. */
    static AndroidLauncher load(AndroidLauncher launcher) {
        use(launcher);
        Gdx.gl = Gdx.gl20 = Headless.gl();
        Gdx.audio = Headless.audio();
        graphics(launcher).onSurfaceChanged(gl10, 800, 480);
        long deadline = System.currentTimeMillis() + 30000;
        while (!(launcher.game.getScreen() instanceof MainMenuScreen) && System.currentTimeMillis() < deadline)
            frame(launcher);
        return launcher;
    }

    /** Points libGDX at this launcher, as its onResume does; with two launchers, the one acting. */
    static void use(AndroidLauncher launcher) {
        Gdx.app = launcher;
        Gdx.input = launcher.getInput();
        Gdx.graphics = launcher.getGraphics();
        Gdx.files = launcher.getFiles();
    }

    static AndroidGraphics graphics(AndroidLauncher launcher) {
        return (AndroidGraphics) launcher.getGraphics();
    }

    /** One frame of the render thread: posted runnables, then the game's render. */
    static void frame(AndroidLauncher launcher) {
        use(launcher);
        graphics(launcher).onDrawFrame(gl10);
    }

    /** Frames for half a second of the device's clock, enough for a screen change or a dialog's fade. */
    static void frames(AndroidLauncher launcher) {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            frame(launcher);
        }
    }

    static GameScreen screen(AndroidLauncher launcher) {
        return (GameScreen) launcher.game.getScreen();
    }
}
