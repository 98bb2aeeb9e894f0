package classic.uno.ono.GameElements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.Headless;

import org.junit.BeforeClass;
import org.junit.Test;

public class ColorSelectorTest {
    private static AssetLoader assets;

    @BeforeClass
    public static void load() {
        assets = Headless.assets();
    }

    @Test
    public void eachQuarterSelectsItsColourAndATapOutsideKeepsTheLast() {
        ColorSelector selector = new ColorSelector(assets);
        selector.select(380, 290);
        assertEquals(Card.CardColor.RED, selector.getSelectedColor());
        selector.select(480, 290);
        assertEquals(Card.CardColor.YELLOW, selector.getSelectedColor());
        selector.select(380, 190);
        assertEquals(Card.CardColor.GREEN, selector.getSelectedColor());
        selector.select(480, 190);
        selector.select(100, 100);
        assertEquals(Card.CardColor.BLUE, selector.getSelectedColor());
    }

    @Test
    public void aSecondTapOnTheHighlightedColourConfirmsIt() {
        ColorSelector selector = new ColorSelector(assets);
        selector.select(480, 190);
        selector.confirmSelection(380, 190);
        assertFalse("another colour", selector.tapConfirmed);
        selector.select(480, 190);
        selector.confirmSelection(480, 190);
        assertTrue(selector.tapConfirmed);
    }
}
