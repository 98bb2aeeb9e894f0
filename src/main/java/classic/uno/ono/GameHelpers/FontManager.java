/*
 * Builds BitmapFonts on demand from two bundled TrueType files through FreeType, reusing one
 * parameter object whose size is overwritten on every call; each returned font is a new object
 * that the caller must dispose.
 */
package classic.uno.ono.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontManager {
    public enum FontType {
        NormalText,
        BigCursive
    }

    private FreeTypeFontGenerator cursiveGenerator =
            new FreeTypeFontGenerator(Gdx.files.internal("fonts/DancingScript-Regular.ttf"));

    private FreeTypeFontGenerator romanGenerator =
            new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Medium.ttf"));
    /**
     * Only size is changed by getFont; every other setting keeps its FreeType default.
     */
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter =
            new FreeTypeFontGenerator.FreeTypeFontParameter();
    FontManager() {
    }

    /**
     * BigCursive tries the cursive generator and, if that throws, falls through to the roman one;
     * NormalText and any other value use roman directly, and null comes back only when the roman
     * generator also fails.
     */
    public BitmapFont getFont(FontType type, int size) {
        BitmapFont font = null;
        fontParameter.size = size;
        switch(type) {
            case BigCursive:
                try {
                    return cursiveGenerator.generateFont(fontParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // falls back to the normal font
            case NormalText:
            default:
                try {
                    font = romanGenerator.generateFont(fontParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                    font = null;
                }

                break;
        }
        return font;
    }

    /**
     * Generators must not be used after this, so getFont will fail afterwards.
     */
    void dispose() {
        cursiveGenerator.dispose();
        romanGenerator.dispose();
    }
}
