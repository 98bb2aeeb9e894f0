package classic.uno.ono;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * libGDX without a screen: the headless backend, and a GL20 stand-in that accepts every call, so
 * that textures, batches and stages can be built and drawn.
 */
public final class Headless {
    private Headless() {
    }

    public static void start() {
        if (Gdx.app == null)
            new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = gl();
    }

    /** Shaders compile and link, objects get handle 1, and there is never an error. */
    public static GL20 gl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                        ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class)
                        return name.equals("glGetError") ? 0 : name.equals("glCheckFramebufferStatus")
                                ? GL20.GL_FRAMEBUFFER_COMPLETE : 1;
                    if (type == boolean.class)
                        return false;
                    if (type == String.class)
                        return "";
                    return null;
                });
    }
}
