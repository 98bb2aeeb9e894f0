/*
 * Abstract game state shared by the concrete game controllers: the player list with the current
 * turn index, draw and discard piles, the color chosen for a wild card and the play direction.
 * Subclasses implement the turn actions (play, draw, choose color, Uno calls, pause), while this
 * class supplies the card-matching rule, the effective color on the pile and recycling of the
 * discard pile into the draw pile.
 */
package classic.uno.ono.GameHelpers;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.CardDeck;
import classic.uno.ono.GameElements.ColorSelector;
import classic.uno.ono.GameElements.Player;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

public abstract class PlayerBase {
    /**
     * Counts down from 1000; getTimeLeft turns it into a percentage, for example 250 gives 25.0.
     */
    int timeLeft = 1000;
    int currentIndex = 0;
    boolean choosingColor = false;
    boolean finished = false;
    public boolean started = false;
    public boolean connectionLost = false;
    public String disconnectReason = "";
    public Player humanPlayer;
    public CardDeck drawPile;
    public CardDeck discardPile;
    public ArrayList<Player> players;

    /**
     * WILD here means no color has been chosen yet for a wild card on the pile.
     */
    Card.CardColor wildColor = Card.CardColor.WILD;
    public ColorSelector colorSelector;
    public boolean clockwise = true;
    Sound sound;

    Camera camera;
    AssetLoader assets;
    PlayerBase(Camera camera, ArrayList<Player> players, AssetLoader assets) {
        this.camera = camera;
        this.assets = assets;
        // Element 0 is taken as the human player, so the list must not be empty.
        humanPlayer = players.get(0);
        this.players = players;

        drawPile = new CardDeck(CardDeck.createDeck(assets), assets);
        discardPile = new CardDeck(assets);

        colorSelector = new ColorSelector(assets);
    }

    /**
     * Returns the index of the player's first card with that exact color and number, or -1 when
     * there is none or the player is null.
     */
    int indexOfCard(Player player, Card.CardColor color, Card.Number number) {
        if (player == null)
            return -1;
        for (int i = 0; i < player.cardCount(); ++i) {
            if (player.cardAt(i).color == color && player.cardAt(i).number == number)
                return i;
        }
        return -1;
    }

    public Player getCurrentPlayer() {
        return players.get(currentIndex);
    }

    /**
     * Returns the first player whose peerId equals the argument, or null if no player matches.
     */
    Player findPlayer(String peerId) {
        for (int i = 0; i < players.size(); ++i) {
            if (players.get(i).peerId.equals(peerId))
                return players.get(i);
        }
        return null;
    }

    public void handleMessage(byte[] message) {
    }

    abstract boolean playCardAt(int index);
    abstract boolean chooseColor(Card.CardColor color);

    /**
     * The discard pile must not be empty here. On a wild top card, a card is playable if it has
     * the chosen color, is itself wild, or no color has been chosen yet; otherwise the top card's
     * matches rule decides.
     */
    public  boolean canPlay(Card card) {
        if (discardPile.peekTop().color == Card.CardColor.WILD) {
            return card.color == wildColor || card.color == Card.CardColor.WILD || wildColor == Card.CardColor.WILD;
        }
        return discardPile.peekTop().matches(card);
    }

    abstract boolean claimUno(Player player);
    public boolean isHumanChoosingColor() {
        return choosingColor && players.get(currentIndex) == humanPlayer ;
    }
    public abstract void play();

    public boolean isFinished() {
        return finished;
    }

    abstract boolean drawCard();

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPaused();

    /**
     * An empty pile reports WILD, and a wild top card reports the chosen color, which may itself
     * still be WILD.
     */
    public Card.CardColor getEffectiveColor() {
        if (discardPile.isEmpty()) return Card.CardColor.WILD;
        if (discardPile.peekTop().color == Card.CardColor.WILD) return wildColor;
        return discardPile.peekTop().color;
    }


    abstract boolean sayUno();
    abstract boolean canClaimUno();
    public float getTimeLeft() {
        return (float) timeLeft * 100 / 1000;
    }
    public abstract Player getWinner();

    /**
     * Runs only when six or fewer cards remain to draw and the discard pile holds more than its
     * top card. For example, draw 4 and discard 10: the top card is set aside, 9 are moved and
     * shuffled, giving 13 to draw, and the top card goes back alone.
     */
    void refillDrawPile() {
        if (drawPile.size() <= 6 && discardPile.size() > 1) {
            Card topcard = discardPile.drawCard();
            // recycle cards
            while (discardPile.size() > 0)
                drawPile.addCard(discardPile.drawCard());
            drawPile.shuffle();
            discardPile.addCard(topcard);
        }
    }
}
