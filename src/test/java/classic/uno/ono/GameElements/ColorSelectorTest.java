/*
 * Checks how ColorSelector reacts to taps, using assets loaded once through Headless. It covers
 * which colour each tap picks, how a second tap confirms a colour, and whether the pixmap a tap
 * reads is released afterwards. The points tapped lie around the middle of the 800x480 world: x
 * 380 and 480 on either side of 400, y 190 and 290 on either side of 240.
 */
package classic.uno.ono.GameElements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.Headless;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ColorSelectorTest {
    private static AssetLoader assets;

    @BeforeClass
    public static void load() {
        assets = Headless.assets();
    }

    @Test
    public void eachQuarterSelectsItsColourAndATapOutsideKeepsTheLast() {
        ColorSelector selector = new ColorSelector(assets);
        // The four expectations below place RED, YELLOW, GREEN and BLUE at the four points 100
        // apart on either side of the centre.
        selector.select(380, 290);
        assertEquals(Card.CardColor.RED, selector.getSelectedColor());
        selector.select(480, 290);
        assertEquals(Card.CardColor.YELLOW, selector.getSelectedColor());
        selector.select(380, 190);
        assertEquals(Card.CardColor.GREEN, selector.getSelectedColor());
        selector.select(480, 190);
        // The point (100, 100) lies outside every quarter, so the BLUE chosen at (480, 190) stays
        // selected.
        selector.select(100, 100);
        assertEquals(Card.CardColor.BLUE, selector.getSelectedColor());
    }

    @Test
    public void aSecondTapOnTheHighlightedColourConfirmsIt() {
        ColorSelector selector = new ColorSelector(assets);
        selector.select(480, 190);
        // Confirming at GREEN's point while BLUE is highlighted must not confirm.
        selector.confirmSelection(380, 190);
        assertFalse("another colour", selector.tapConfirmed);
        selector.select(480, 190);
        selector.confirmSelection(480, 190);
        assertTrue(selector.tapConfirmed);
    }

    @Test
    public void aTapFreesThePixmapItReads() {
        // The shared texture's data is swapped for a proxy that records every Pixmap it hands out,
        // so the test can see the pixmap a tap reads.
        Texture texture = assets.assetManager.get(AssetLoader.colorSelectorNormalDescriptor);
        TextureData file = texture.getTextureData();
        List<Pixmap> read = new ArrayList<>();
        texture.load((TextureData) Proxy.newProxyInstance(TextureData.class.getClassLoader(), new Class<?>[] {TextureData.class},
                (proxy, method, args) -> {
                    Object result = method.invoke(file, args);
                    if (result instanceof Pixmap)
                        read.add((Pixmap) result);
                    return result;
                }));
        try {
            new ColorSelector(assets).select(380, 290);
            // The last pixmap handed out, the one read by the tap, must already be disposed.
            assertTrue(read.get(read.size() - 1).isDisposed());
        } finally {
            // The original data goes back even if the assertion fails, because every test shares
            // this texture through the static assets.
            texture.load(file);
        }
    }
}
