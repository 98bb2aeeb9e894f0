/*
 * Draws a 200x200 color picker and turns touches into a card color by reading the texture pixel
 * under the touch. select highlights the touched color by swapping in that color's texture and
 * remembers the color. confirmSelection sets tapConfirmed only when a second touch lands on the
 * same color; otherwise it resets. getSelectedColor clears the highlight and the flag but still
 * returns the last selected color.
 */
package classic.uno.ono.GameElements;

import classic.uno.ono.GameHelpers.AssetLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class ColorSelector extends Sprite{
    private Texture baseTexture;
    private Texture yellowTexture;
    private Texture greenTexture;
    private Texture blueTexture;
    private Texture redTexture;
    /**
     * reset does not clear this, so it keeps the previous pick after a confirm or a miss.
     */
    private Card.CardColor selectedColor;
    public boolean tapConfirmed = false;

    public ColorSelector(AssetLoader assetLoader) {
        super(assetLoader.assetManager.get(AssetLoader.colorSelectorNormalDescriptor));
        baseTexture = getTexture();
        yellowTexture = assetLoader.assetManager.get(AssetLoader.colorSelectorYellowDescriptor);
        greenTexture = assetLoader.assetManager.get(AssetLoader.colorSelectorGreenDescriptor);
        blueTexture = assetLoader.assetManager.get(AssetLoader.colorSelectorBlueDescriptor);
        redTexture = assetLoader.assetManager.get(AssetLoader.colorSelectorRedDescriptor);
        setTexture(baseTexture);
        setSize(200,200);
        setPosition(330,140);
    }

    private void reset() {
        tapConfirmed = false;
        setRegion(baseTexture);
    }

    // Reads the texture pixel under the touch point and maps it to a card color.
    private Card.CardColor colorAt(int x, int y) {
        // Touches outside the sprite's bounds give null.
        if(getBoundingRectangle().contains( x, y)){
            // Converts to coordinates relative to the sprite's lower-left corner.
            x = (int) (x - getX());
            y = (int) (y - getY());
            Texture texture = getTexture();
            int cx = getRegionX()+x;
            int cy = getRegionY()+y;
            Pixmap pixmap;

            // The texture data must be prepared before consumePixmap can return a pixmap.
            if (!texture.getTextureData().isPrepared()) {
                texture.getTextureData().prepare();
            }
            pixmap = texture.getTextureData().consumePixmap();
            // Scales sprite coordinates to pixmap pixels and flips y, because pixmap rows count
            // from the top. For example, with height 200, pixmap height 400 and cy 50, yPixel is
            // (200-50)*400/200 = 300.
            int xPixel = cx * pixmap.getWidth() / (int) getWidth();
            int yPixel = (((int) getHeight()) - cy) * pixmap.getHeight()
                    / (int) getHeight();
            Color c = new Color(pixmap.getPixel(xPixel, yPixel));
            // The pixmap is disposed only when the texture data reports that the caller owns it.
            if (texture.getTextureData().disposePixmap()) {
                pixmap.dispose();
            }
            Gdx.app.debug("ColorSelector", "Selected hex : "+c.toString());
            // Each card color is matched by exactly two packed values. An XOR is zero only when
            // every bit matches, so any other pixel falls through to null.
            if((c.toIntBits() ^ 0xffcc483f) == 0 || (c.toIntBits() ^ 0xff9d332b) == 0){
                return Card.CardColor.BLUE;
            }else if((c.toIntBits() ^ 0xff00f2ff) == 0 || (c.toIntBits() ^ 0xff00cad5) == 0){
                return Card.CardColor.YELLOW;
            }else if((c.toIntBits() ^ 0xff4cb122) == 0 || (c.toIntBits() ^ 0xff3e8e1c) == 0){
                return Card.CardColor.GREEN;
            }else if((c.toIntBits() ^ 0xff241ced) == 0 || (c.toIntBits() ^ 0xff1a10d1) == 0){
                return Card.CardColor.RED;
            }
        }
        return null;
    }

    /**
     * Reading the color also clears the highlight and tapConfirmed, so it is meant to be read once
     * after confirmation.
     */
    public Card.CardColor getSelectedColor(){
        reset();
        return selectedColor;
    }

    public void select(int x, int y) {
        // Resetting first means a touch on no color leaves the picker unhighlighted, while
        // selectedColor keeps its old value.
        reset();
        Card.CardColor color = colorAt(x, y);
        if(color!=null) {
            switch (color) {
                case RED:
                    setRegion(redTexture);
                    break;
                case GREEN:
                    setRegion(greenTexture);
                    break;
                case BLUE:
                    setRegion(blueTexture);
                    break;
                case YELLOW:
                    setRegion(yellowTexture);
                    break;
            }
            selectedColor = color;
        }
    }

    public void confirmSelection(int x, int y) {
        Card.CardColor color = colorAt(x, y);
        // A touch off the colors or on a different color cancels the highlight, so the user has to
        // select again.
        if(color!=null && color==selectedColor){
            tapConfirmed = true;
        }else{
            reset();
        }
    }
}
