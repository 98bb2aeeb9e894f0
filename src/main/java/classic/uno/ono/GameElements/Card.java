package classic.uno.ono.GameElements;

import classic.uno.ono.GameHelpers.AssetLoader;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * One card. Its face is the cell of UNO_cards_deck.png at column number.ordinal() and row
 * color.ordinal(), each cell 60x90 pixels; its back is UNO-Back_1.png.
 */
public class Card extends Sprite {
    public enum CardColor {
        RED,
        YELLOW,
        GREEN,
        BLUE,
        WILD;

        public static final CardColor[] colors = {RED, YELLOW, GREEN, BLUE};
    }

    public enum Number {
        ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE,
        SKIP,
        REVERSE,
        PLUS_TWO,
        COLOR_CHANGE,
        PLUS_FOUR
    }

    private static final int width = 60;
    private static final int height = 90;

    public final CardColor color;
    public final Number number;
    private Texture faceTexture;
    private Texture backTexture;

    public Card(CardColor color, Number number, AssetLoader assets) {
        this.color = color;
        this.number = number;
        faceTexture = assets.assetManager.get(AssetLoader.cardsDeckDescriptor);
        backTexture = assets.assetManager.get(AssetLoader.unoBackDescriptor);
        showFace();
        setSize(width, height);
    }

    /**
     * True when the other card has this card's colour or number, or is wild.
     */
    public boolean matches(Card other) {
        return other.color == CardColor.WILD || other.color == color || other.number == number;
    }

    public void showFace() {
        setTexture(faceTexture);
        setRegion(number.ordinal() * width, color.ordinal() * height, width, height);
    }

    public void showBack() {
        setRegion(backTexture);
    }
}
