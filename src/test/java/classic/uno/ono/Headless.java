/*
 * start() creates a headless application only the first time, and every call then swaps in fresh
 * graphics, GL, audio and input. assets() starts the environment and loads every asset
 * synchronously before a test uses it. soundPlays and textInput are static, so every test in one
 * JVM shares them. The other helpers serve tests: a shared dynamic proxy builds each interface,
 * tap and labels search a stage's actor tree, and field reads a private field by reflection.
 */
package classic.uno.ono;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.desktop.DesktopLauncher;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * libGDX without a screen: the headless backend with an 800x480 display, a GL20 stand-in that
 * accepts every call, audio that records what plays, and input that keeps its processor and answers
 * text input with {@link #textInput}.
 */
public final class Headless {
    /** Times each sound file was played. */
    public static final Map<String, Integer> soundPlays = new ConcurrentHashMap<>();
    /**
     * Handed to every text input listener from getTextInput; tests may change it first.
     */
    public static String textInput = "Alice";

    private Headless() {
    }

    public static void start() {
        // Creates the application only if Gdx.app is not already headless, so repeated calls reuse
        // it.
        if (!(Gdx.app instanceof HeadlessApplication)) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // Kept apart from the desktop game's own preferences.
            config.preferencesDirectory = ".prefs-test/";
            new HeadlessApplication(new ApplicationAdapter() {}, config);
        }
        // Set after the backend exists, so these replace whatever the backend installed.
        Gdx.gl = Gdx.gl20 = gl();
        // Reports 800x480 to match the world that tap converts against. Each frame takes 0.5
        // seconds.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 800;
            }

            @Override
            public int getHeight() {
                return 480;
            }

            @Override
            public int getBackBufferWidth() {
                return 800;
            }

            @Override
            public int getBackBufferHeight() {
                return 480;
            }

            @Override
            public float getDeltaTime() {
                return 0.5f;
            }
        };
        Gdx.audio = audio();
        // A one-element array lets the lambda keep the processor that setInputProcessor passes in.
        InputProcessor[] processor = new InputProcessor[1];
        Gdx.input = proxy(Input.class, (name, args, result) -> {
            if (name.equals("setInputProcessor"))
                processor[0] = (InputProcessor) args[0];
            if (name.equals("getInputProcessor"))
                return processor[0];
            // Answers a text request at once, with no dialog.
            if (name.equals("getTextInput"))
                ((Input.TextInputListener) args[0]).input(textInput);
            return null;
        });
    }

    /** Audio that records what plays. */
    public static Audio audio() {
        return proxy(Audio.class, (name, args, result) -> {
            String file = ((FileHandle) args[0]).name();
            // newSound returns a sound that counts its plays under the file's name. newMusic
            // returns music that tracks whether it is playing.
            return name.equals("newSound") ? sound(file) : name.equals("newMusic") ? music() : null;
        });
    }

    /** Loads every asset the game names, for the desktop host. */
    public static AssetLoader assets() {
        start();
        AssetLoader assets = new AssetLoader(new DesktopLauncher());
        // finishLoading blocks until every queued asset is loaded, so the returned loader is ready
        // to use.
        assets.loadAll();
        assets.assetManager.finishLoading();
        return assets;
    }

    public interface Answer {
        Object answer(String method, Object[] args, Class<?> result);
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            Object value = answer.answer(method.getName(), args, method.getReturnType());
            if (value != null)
                return value;
            Class<?> result = method.getReturnType();
            if (result == boolean.class)
                return false;
            if (result == int.class)
                return 0;
            if (result == long.class)
                return 0L;
            if (result == float.class)
                return 0f;
            return null;
        });
    }

    private static Sound sound(String file) {
        return proxy(Sound.class, (name, args, result) -> {
            if (name.equals("play")) {
                // Counts by file name; the 1L return is the sound id play gives back.
                soundPlays.merge(file, 1, Integer::sum);
                return 1L;
            }
            return null;
        });
    }

    private static Music music() {
        // Each music instance keeps its own playing flag.
        boolean[] playing = new boolean[1];
        return proxy(Music.class, (name, args, result) -> {
            if (name.equals("play"))
                playing[0] = true;
            if (name.equals("pause") || name.equals("stop"))
                playing[0] = false;
            return name.equals("isPlaying") ? playing[0] : null;
        });
    }

    /** Shaders compile and link, objects get handle 1, and there is never an error. */
    public static GL20 gl() {
        return proxy(GL20.class, (name, args, result) -> {
            // Writes 1 into the status buffer only for compile or link status queries, and 0 for
            // any other parameter.
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
            }
            if (name.equals("glGetError"))
                return 0;
            if (name.equals("glCheckFramebufferStatus"))
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            // Other int-returning calls, such as creating a buffer or texture, return 1.
            return result == int.class ? 1 : result == String.class ? "" : null;
        });
    }

    /** Presses and releases at a point of the 800x480 world, as a tap on the screen. */
    public static void tap(float x, float y) {
        InputProcessor processor = Gdx.input.getInputProcessor();
        // Flips y from the world's bottom-left origin to the screen's top-left: y = 400 becomes
        // 80.
        processor.touchDown((int) x, (int) (480 - y), 0, Input.Buttons.LEFT);
        processor.touchUp((int) x, (int) (480 - y), 0, Input.Buttons.LEFT);
    }

    /** Taps the middle of the button (text button, check box or dialog button) with this text. */
    public static void tap(Stage stage, String text) {
        // Clicks the first matching TextButton in the depth-first order that actors() returns, at
        // its centre in stage coordinates.
        for (Actor actor : actors(stage.getRoot()))
            if (actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())) {
                Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                tap(middle.x, middle.y);
                return;
            }
        // Fails the test when no button carries the text.
        throw new AssertionError("no button " + text);
    }

    /** The texts of every label on the stage. */
    public static List<String> labels(Stage stage) {
        List<String> texts = new ArrayList<>();
        for (Actor actor : actors(stage.getRoot()))
            if (actor instanceof Label)
                texts.add(((Label) actor).getText().toString());
        return texts;
    }

    private static List<Actor> actors(Group group) {
        // Lists every actor under the group depth-first, each parent before its children.
        List<Actor> all = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            all.add(actor);
            if (actor instanceof Group)
                all.addAll(actors((Group) actor));
        }
        return all;
    }

    /** A private field of the game's own, read as its screens keep it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Looks at the owner's class first and then each superclass, so a private field
            // declared higher up is also found. The first class that declares the name wins.
            for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
                for (Field field : type.getDeclaredFields())
                    if (field.getName().equals(name)) {
                        // Needed because the field is usually private.
                        field.setAccessible(true);
                        return (T) field.get(owner);
                    }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // No class in the chain declares a field of that name.
        throw new AssertionError("no field " + name);
    }
}
