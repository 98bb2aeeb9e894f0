/*
 * Draws the card table into a shared Batch: each seat's hand with its backdrop and avatar, the
 * draw pile, the discard pile as a scattered heap, the spinning direction ring, uno markers and a
 * turn-timer border. drawHands sets currentPlayer, which picks the glow or dark backdrop for each
 * seat, and through drawPlayerAt passes each avatar position to its player. drawUnoMarkers and
 * drawTurnTimer place their shapes from each player's getPosition(). The seat layout depends on
 * the player count, from two to six, with player 0 at the bottom showing faces and all others
 * showing backs.
 */
package classic.uno.ono.GameHelpers;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.CardDeck;
import classic.uno.ono.GameElements.Player;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class TableRenderer
{
    private AssetLoader assets;
    private Batch batch;
    private ShapeRenderer shapeRenderer;
    /**
     * 500 values drawn once at construction, so each discard-pile slot keeps the same angle and
     * offset from frame to frame instead of jittering.
     */
    private float[] randomValues;
    /**
     * The current angle of the direction ring in degrees; drawDirectionRing moves it by 2 on each
     * call that is not stopped.
     */
    private int rotation = 0;
    private Player currentPlayer;
    private ArrayList<Player> players;
    private BitmapFont nameFont;
    private Sprite centerSprite;

    public TableRenderer(Batch batch, ArrayList<Player> players, Camera camera, AssetLoader assets)
    {
        this.assets = assets;
        this.batch = batch;
        this.players = players;
        shapeRenderer = new ShapeRenderer();
        // The projection is set only here and is never refreshed in this class, so drawTurnTimer
        // keeps drawing with the camera matrix as it was at construction.
        shapeRenderer.setProjectionMatrix(camera.combined);

        randomValues = new float[500];
        for(int i = 0; i < randomValues.length; i++)
            randomValues[i] = (float)Math.random();
        rotation = 0;

        nameFont = this.assets.fonts.getFont(FontManager.FontType.NormalText,15);
        centerSprite = new Sprite(this.assets.assetManager.get(AssetLoader.refreshYellowDescriptor));
        centerSprite.setSize(220,220);
        centerSprite.setPosition(320,140);
        centerSprite.setOriginCenter();
        centerSprite.setRotation(rotation);
    }

    /**
     * Records the seat position on the player before drawing the avatar, then writes the name 10
     * units below it. An exception from drawing the name is printed and swallowed so the rest of
     * the frame still draws. When the font is null, the name is skipped this frame and the font is
     * fetched again for the next one.
     */
    private void drawPlayerAt(Player player, float x, float y)
    {
        Sprite avatar = player.getAvatarSprite();
        player.setAvatarPosition(x, y);
        avatar.draw(batch);
        if (nameFont != null)
        {
            try
            {
                nameFont.draw(batch, player.name, x, y - 10);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
            nameFont = this.assets.fonts.getFont(FontManager.FontType.NormalText,15);
    }

    private void drawBottomHand()
    {
        int playerCardCount = players.get(0).cardCount();
        // Spacing shrinks as the hand grows: 10 cards give min(50, 45) = 45, and with six players
        // the step is min(40, 32) = 32. An empty hand divides to infinity, so the step falls back
        // to 50.
        float dx1 = Math.min(50, 450.0f / playerCardCount);

        if(players.size() == 6)
            dx1 = Math.min(40, 320.0f / playerCardCount);

        // The backdrop spans from leftbtm to rightbtm; with 10 cards at step 45 that is 55 to 660,
        // a width of 605.
        float leftbtm = 280 - (playerCardCount / 2.0f) * dx1;
        float rightbtm = (480 - (playerCardCount / 2.0f) * dx1) + (playerCardCount - 1) * dx1;
        Image image = new Image(assets.assetManager.get(players.get(0) == currentPlayer ? AssetLoader.deckGlowDescriptor :
                AssetLoader.deckDarkDescriptor));
        image.setPosition(leftbtm, -20);
        image.setSize(rightbtm - leftbtm, 180);
        image.draw(batch, 1);

        for (int i = 0; i < players.get(0).cardCount(); i++)
        {
            Card card = players.get(0).cardAt(i);
            if (card != null)
            {
                card.showFace();
                // Cards start at 345 minus half the fan, so 10 cards at step 45 sit from 120 to
                // 525, and the avatar then goes just right of the fan at 625.
                card.setPosition(345 - (playerCardCount / 2.0f) * dx1 + i * dx1, 10);
                card.draw(batch);
            }
        }
        drawPlayerAt(players.get(0), 400 + (playerCardCount / 2.0f) * dx1, 40);
    }

    private void drawLowerLeftHand(Player player)
    {
        Image image = new Image(assets.assetManager.get(player == currentPlayer ? AssetLoader.deckGlowCornerDescriptor :
                AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200, 200);
        image.setPosition(-20, 0);
        image.draw(batch, 1);

        for (int i = 0; i < player.cardCount(); i++)
        {
            Card card = player.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(315);
                // Integer halving of the count centres the diagonal fan. With 5 cards the half is
                // 2, so the cards run from (40, 60) to (80, 20) in steps of 10.
                card.setPosition(60 - (player.cardCount() / 2) * 10 + i * 10,
                        40 + (player.cardCount() / 2) * 10 - i * 10);
                card.draw(batch);
            }
        }
        drawPlayerAt(player, 140, 140);
    }

    private void drawUpperLeftHand(Player player)
    {
        // The width grows by 15 per card. With 6 cards, left is 115 and right is 350, giving a
        // backdrop 235 wide that the 270-degree turn stands on end.
        float left = 160 - (player.cardCount() / 2) * 15;
        float right = 320 - (player.cardCount() / 2) * 15 + (player.cardCount() - 1) * 15;

        Image image = new Image(assets.assetManager.get(player == currentPlayer ? AssetLoader.deckGlowDescriptor :
                AssetLoader.deckDarkDescriptor));
        image.setSize(right - left, 200);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setRotation(270);
        // The offsets make up for the rotated backdrop's width beyond 160; for a width of 235 it
        // lands at x -52.5 and y about 141.8.
        image.setPosition(-15 - (image.getWidth() - 160) / 2.0f, left + (image.getWidth() - 160) / 2.8f);
        image.draw(batch, 1);

        for (int i = 0; i < player.cardCount(); i++)
        {
            Card card = player.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(270);
                // Cards stack upward along x 15 in steps of 15, centred near 205 by the integer
                // half count.
                card.setPosition(15, 205 - (player.cardCount() / 2) * 15 + i * 15);
                card.draw(batch);
            }
        }
        drawPlayerAt(player, 125, 200);
    }

    private void drawTopLeftHand(Player player)
    {
        Image image = new Image(assets.assetManager.get(player == currentPlayer ? AssetLoader.deckGlowCornerDescriptor :
                AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200, 200);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setRotation(270);
        image.setPosition(-20, 300);
        image.draw(batch, 1);

        for (int i = 0; i < player.cardCount(); i++)
        {
            Card card = player.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(225);
                // Both coordinates fall as i grows, so this fan runs down and to the left at 225
                // degrees.
                card.setPosition(60 + (player.cardCount() / 2) * 10 - i * 10,
                        360 + (player.cardCount() / 2) * 10 - i * 10);
                card.draw(batch);
            }
        }
        drawPlayerAt(player, 130, 280);
    }

    private void drawTopHand(Player player)
    {
        // The backdrop uses float halving while the cards use integer halving. With 7 cards the
        // backdrop spans 277.5 to 512.5 and the first card sits at 320.
        float left = 330 - (player.cardCount() / 2.0f) * 15;
        float right = 475 - (player.cardCount() / 2.0f) * 15;
        float right2 = right + (player.cardCount() - 1) * 15;

        Image image = new Image(assets.assetManager.get(player == currentPlayer ? AssetLoader.deckGlowDescriptor :
                AssetLoader.deckDarkDescriptor));
        image.setSize(right2 - left, 200);
        // getX and getY are still 0 here, so the origin is the image centre, set before the image
        // is positioned.
        image.setOrigin(image.getX() + image.getWidth() / 2, image.getY() + image.getHeight() / 2);
        image.setRotation(180);
        image.setPosition(left, 310);
        image.draw(batch, 1);

        for (int i = 0; i < player.cardCount(); i++)
        {
            Card card = player.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(180);
                card.setPosition(365 - (player.cardCount() / 2) * 15 + i * 15, 370);
                card.draw(batch);
            }
        }
        // The avatar sits left of the fan; with 7 cards it is at x 220.
        drawPlayerAt(player, 265 - (player.cardCount() / 2) * 15, 380);
    }

    private void drawTopRightHand(Player player)
    {
        Image image = new Image(assets.assetManager.get(player == currentPlayer ? AssetLoader.deckGlowCornerDescriptor :
                AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200, 200);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setRotation(180);
        image.setPosition(620, 300);
        image.draw(batch, 1);

        for (int i = 0; i < player.cardCount(); i++)
        {
            Card card = player.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(135);
                card.setPosition(700 - (player.cardCount() / 2) * 10 + i * 10,
                        350 + (player.cardCount() / 2) * 10 - i * 10);
                card.draw(batch);
            }
        }
        drawPlayerAt(player, 620, 280);
    }

    private void drawUpperRightHand(Player player)
    {
        float left = 160 - (player.cardCount() / 2) * 15;
        float right = 320 - (player.cardCount() / 2) * 15 + (player.cardCount() - 1) * 15;

        Image image = new Image(assets.assetManager.get(player == currentPlayer ? AssetLoader.deckGlowDescriptor :
                AssetLoader.deckDarkDescriptor));
        image.setSize(right - left, 200);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setRotation(90);
        image.setPosition(670 - (image.getWidth() - 160) / 2.0f, left + (image.getWidth() - 160) / 2.8f);
        image.draw(batch, 1);

        for (int i = 0; i < player.cardCount(); i++)
        {
            Card card = player.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(90);
                // Mirrors the upper-left layout on the right edge, turned 90 degrees, with the
                // cards along x 715.
                card.setPosition(715, 205 - (player.cardCount() / 2) * 15 + i * 15);
                card.draw(batch);
            }
        }
        drawPlayerAt(player, 605, 200);
    }

    private void drawLowerRightHand(Player player)
    {
        Image image = new Image(assets.assetManager.get(player == currentPlayer ? AssetLoader.deckGlowCornerDescriptor :
                AssetLoader.deckDarkCornerDescriptor));
        image.setSize(200, 200);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setRotation(90);
        image.setPosition(620, 0);
        image.draw(batch, 1);

        for (int i = 0; i < player.cardCount(); i++)
        {
            Card card = player.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(45);
                // Each card steps 10 left and 10 down from the previous one, turned 45 degrees.
                card.setPosition(680 + (player.cardCount() / 2) * 10 - i * 10,
                        40 + (player.cardCount() / 2) * 10 - i * 10);
                card.draw(batch);
            }
        }
        drawPlayerAt(player, 600, 130);
    }

    /**
     * Only players for whom canSayUno holds get a marker. The bottom seat's marker is an 80 by 80
     * square above and right of its position; the others get a 200 by 50 strip centred on x and
     * just below it. InputHandler hit-tests these bounds, so a marker must have been drawn before
     * it can be tapped.
     */
    public void drawUnoMarkers()
    {
        for (int i = 0; i < players.size(); i++)
        {
            if (players.get(i).canSayUno())
            {
                Sprite indicator = players.get(i).getUnoMarkerSprite();
                Vector2 position = players.get(i).getPosition();
                if (i == 0)
                {
                    indicator.setSize(80, 80);
                    indicator.setPosition(position.x + 60, position.y + 80);

                } else
                {
                    indicator.setSize(200, 50);
                    indicator.setPosition(position.x - 100, position.y - 50);
                }
                indicator.draw(batch);
            }
        }
    }

    /**
     * Every card stacks at y 210, shifting 5 to the right per ten cards, so card 25 sits at 240.
     * Later cards are drawn over earlier ones.
     */
    public void drawDrawPile(CardDeck drawPile)
    {
        for (int i = 0; i < drawPile.size(); i++)
        {
            Card card = drawPile.cardAt(i);
            if (card != null)
            {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(0);
                card.setPosition(230 + (i / 10) * 5, 210);
                card.draw(batch);
            }
        }
    }

    /**
     * currentPlayer must be set before any hand is drawn, because every helper compares against it
     * to choose the glow backdrop. Player 0 always takes the bottom seat and is drawn last, so it
     * lies on top. Counts outside 2 to 6 draw only the bottom seat.
     */
    public void drawHands(Player player)
    {
        currentPlayer = player;
        switch (players.size())
        {
            case 2:
                drawTopHand(players.get(1));
                break;
            case 3:
                drawTopLeftHand(players.get(1));
                drawTopRightHand(players.get(2));
                break;
            case 4:
                drawUpperLeftHand(players.get(1));
                drawTopHand(players.get(2));
                drawUpperRightHand(players.get(3));
                break;
            case 5:
                drawLowerLeftHand(players.get(1));
                drawTopLeftHand(players.get(2));
                drawTopRightHand(players.get(3));
                drawLowerRightHand(players.get(4));
                break;
            case 6:
                drawLowerLeftHand(players.get(1));
                drawTopLeftHand(players.get(2));
                drawTopHand(players.get(3));
                drawTopRightHand(players.get(4));
                drawLowerRightHand(players.get(5));
                break;
        }
        drawBottomHand();
    }

    /**
     * Scales timeLeft by 4 and draws an 80-unit square border around the player's position as four
     * lines of 100 units each: the top for 300 to 400, the right for 200 to 300, the bottom for
     * 100 to 200 and the left for 0 to 100. At 25 or less, all lines are red.
     */
    public void drawTurnTimer(Player player, float timeLeft)
    {
        timeLeft *= 4;
        float x = player.getPosition().x;
        float y = player.getPosition().y;
        float x1 =  x + 80;
        float y2 = y + 80;

        // Opens and closes its own ShapeRenderer pass, separate from the batch.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        if (timeLeft <= 100)
            shapeRenderer.setColor(1, 0, 0, 1);
        else
            shapeRenderer.setColor(0, 1, 0, 1);

        // A full range draws its whole side and a partial range a shortened one, and the value is
        // capped before the next side. At 87.5, scaled to 350, the top line runs from x + 38 to x
        // + 82 and the other three sides are full.
        if (timeLeft > 300)
        {
            shapeRenderer.rectLine(x - 2 + 80 * (1 - ((timeLeft - 300) / 100)), y2, x1 + 2, y2, 5);
            timeLeft = 300;
        }
        if (timeLeft > 200)
        {
            shapeRenderer.rectLine(x1, y2 + 2 - (1 - ((timeLeft - 200) / 100)) * 80, x1, y - 2, 5);
            timeLeft = 200;
        }
        if (timeLeft > 100)
        {
            shapeRenderer.rectLine(x1 + 2 - (1 - ((timeLeft - 100) / 100)) * 80, y, x - 2, y, 5);
            timeLeft = 100;
        }
        if(timeLeft > 0)
        {
            shapeRenderer.rectLine(x, y - 2 +(1 - ((timeLeft) / 100)) * 80, x, y2 + 2, 5);
        }
        shapeRenderer.end();
    }

    public void drawDirectionRing(boolean turnDirClockWise, Card.CardColor color, boolean stopRotation)
    {
        // Picks the clockwise or anticlockwise texture for the colour; a colour outside these five
        // keeps the previous texture.
        switch (color)
        {
            case RED:
                centerSprite.setTexture(turnDirClockWise ? assets.assetManager.get(AssetLoader.refreshRedDescriptor) :
                        assets.assetManager.get(AssetLoader.refreshRedAnticlockDescriptor));
                break;
            case YELLOW:
                centerSprite.setTexture(turnDirClockWise ? assets.assetManager.get(AssetLoader.refreshYellowDescriptor) :
                        assets.assetManager.get(AssetLoader.refreshYellowAnticlockDescriptor));
                break;
            case BLUE:
                centerSprite.setTexture(turnDirClockWise ? assets.assetManager.get(AssetLoader.refreshBlueDescriptor) :
                        assets.assetManager.get(AssetLoader.refreshBlueAnticlockDescriptor));
                break;
            case GREEN:
                centerSprite.setTexture(turnDirClockWise ? assets.assetManager.get(AssetLoader.refreshGreenDescriptor) :
                        assets.assetManager.get(AssetLoader.refreshGreenAnticlockDescriptor));
                break;
            case WILD:
                centerSprite.setTexture(turnDirClockWise ? assets.assetManager.get(AssetLoader.refreshWildDescriptor) :
                        assets.assetManager.get(AssetLoader.refreshWildAnticlockDescriptor));
                break;
        }
        centerSprite.setRotation(rotation);
        // The new angle shows on the next call, since the sprite's rotation is set before the
        // angle changes. Clockwise subtracts 2 because a positive sprite rotation turns
        // anticlockwise, and % 360 keeps the angle between -358 and 358.
        if (!stopRotation)
            rotation = (turnDirClockWise ? rotation - 2 : rotation + 2) % 360;
        centerSprite.draw(batch);
    }

    /**
     * Card i takes randomValues[i] for its angle, and randomValues[i + 100] and randomValues[i +
     * 200] for up to 20 units of offset from (390, 190), so the array covers a pile of up to 300
     * cards.
     */
    public void drawScatteredPile(CardDeck pile)
    {
        for (int i = 0; i < pile.size(); i++)
        {
            Card card = pile.cardAt(i);
            if ( card != null)
            {
                card.showFace();
                card.setOriginCenter();
                card.setRotation(360 * randomValues[i]);
                card.setPosition(390 + (randomValues[i + 100] * 20), 190 + (randomValues[i + 200] * 20));
                card.draw(batch);
            }
        }
    }

    /**
     * Frees the shape renderer and the name font that this renderer made.
     */
    public void dispose()
    {
        shapeRenderer.dispose();
        if (nameFont != null)
            nameFont.dispose();
    }
}
