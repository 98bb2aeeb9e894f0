/*
 * Feeds serialized NetworkMessages into controllers through handleMessage, the same byte path a
 * room uses. It covers three things: a joined table applying messages by their sequence number,
 * dropping messages with values out of range, and the host refusing a guest who is not on turn.
 */
package classic.uno.ono.GameHelpers;

import static classic.uno.ono.GameElements.Card.CardColor.BLUE;
import static classic.uno.ono.GameElements.Card.CardColor.RED;
import static classic.uno.ono.GameElements.Card.Number.FIVE;
import static classic.uno.ono.GameElements.Card.Number.NINE;
import static classic.uno.ono.GameElements.Card.Number.ONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.Player;
import classic.uno.ono.Headless;
import classic.uno.ono.Utilities.NetworkMessage;
import classic.uno.ono.Utilities.NetworkMessageSerializer;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules under the network game: what a joined table and the host accept from the room. */
public class NetworkGameControllerTest {
    private static AssetLoader assets;

    @BeforeClass
    public static void load() {
        assets = Headless.assets();
    }

    private ArrayList<Player> players() {
        // The three-argument Player takes an id, and messages address players by it: "me" at index
        // 0 and "host" at index 1.
        return new ArrayList<>(Arrays.asList(new Player("Me", "me", assets), new Player("Host", "host", assets)));
    }

    private Card card(Card.CardColor color, Card.Number number) {
        return new Card(color, number, assets);
    }

    private static byte[] bytes(NetworkMessage message) {
        return NetworkMessageSerializer.toBytes(message);
    }

    @Test
    public void movesApplyInSequenceOrderAndEarlyOnesWait() {
        NetworkGameController table = new NetworkGameController(new OrthographicCamera(), players(), assets);
        // Sequence 1 arrives before 0 and must be held back. When 0 arrives, both are applied: two
        // cards dealt from the full 108-card pile, leaving 106. The test expects RED FIVE at
        // position 0 of the hand.
        table.handleMessage(bytes(new NetworkMessage(1, card(RED, FIVE), "me", 1)));
        assertEquals("parked", 0, table.humanPlayer.cardCount());
        table.handleMessage(bytes(new NetworkMessage(1, card(BLUE, NINE), "me", 0)));
        assertEquals(2, table.humanPlayer.cardCount());
        assertEquals(RED, table.humanPlayer.cardAt(0).color);
        assertEquals(108 - 2, table.drawPile.size());

        // The message numbered 2 puts RED ONE on the discard pile and marks the table started.
        table.handleMessage(bytes(new NetworkMessage(0, card(RED, ONE), 2)));
        assertEquals(ONE, table.discardPile.peekTop().number);
        assertEquals(true, table.started);
    }

    @Test
    public void aMoveParkedAfterOwnPlayAppliesAtTheTurnChange() {
        NetworkGameController table = new NetworkGameController(new OrthographicCamera(), players(), assets);
        // Messages 0 to 2 deal RED FIVE to me, RED NINE to the host, and turn up RED ONE. My RED
        // FIVE matches RED ONE, so the play is accepted.
        table.handleMessage(bytes(new NetworkMessage(1, card(RED, FIVE), "me", 0)));
        table.handleMessage(bytes(new NetworkMessage(1, card(RED, NINE), "host", 1)));
        table.handleMessage(bytes(new NetworkMessage(0, card(RED, ONE), 2)));
        assertEquals(true, table.playCardAt(0));

        // The host's play numbered 4 must wait until the host's next message arrives. Only then
        // does RED NINE go on the pile, leaving the host with no cards.
        table.handleMessage(bytes(new NetworkMessage(2, card(RED, NINE), "host", 4)));
        assertEquals("parked while this turn's card is in play", FIVE, table.discardPile.peekTop().number);
        table.handleMessage(bytes(new NetworkMessage(3, "host")));
        assertEquals(NINE, table.discardPile.peekTop().number);
        assertEquals(0, table.players.get(1).cardCount());
    }

    @Test
    public void cardsAndColoursOutsideTheirRangeAreDropped() {
        NetworkGameController table = new NetworkGameController(new OrthographicCamera(), players(), assets);
        NetworkMessage badCard = new NetworkMessage(0, card(RED, ONE), 0);
        // Card numbers run from 0 to 14, ZERO to PLUS_FOUR, so 15 is one past the end. Colour -1
        // is below RED's ordinal 0.
        badCard.cardNumber = 15;
        table.handleMessage(bytes(badCard));
        NetworkMessage badColour = new NetworkMessage(4, Card.CardColor.GREEN);
        badColour.cardColor = -1;
        table.handleMessage(bytes(badColour));
        // A bare two-byte array, like the two bad messages, must change neither the pile nor
        // wildColor.
        table.handleMessage(new byte[] {0, 1});
        assertEquals(0, table.discardPile.size());
        assertEquals(Card.CardColor.WILD, table.wildColor);

        // A valid message numbered 0 is applied at once, so none of the dropped messages used up a
        // sequence number.
        table.handleMessage(bytes(new NetworkMessage(0, card(RED, ONE), 0)));
        assertEquals("the dropped one took no sequence number", 1, table.discardPile.size());
    }

    @Test
    public void theHostRefusesMovesOutOfTurn() {
        // The host sits at index 0, so the guest at index 1 is out of turn while currentIndex
        // stays 0.
        ArrayList<Player> players = new ArrayList<>(Arrays.asList(new Player("Host", "host", assets), new Player("Guest", "guest", assets)));
        GameController host = new GameController(new OrthographicCamera(), players, assets, true);
        host.started = true;
        Card top = card(RED, FIVE);
        host.discardPile.addCard(top);
        Player guest = players.get(1);
        guest.receiveCard(card(RED, NINE));
        guest.receiveCard(card(BLUE, ONE));

        // Both guest messages arrive during the host's turn: the top card must still be the same
        // object, and the guest keeps both cards.
        host.handleMessage(bytes(new NetworkMessage(256, card(RED, NINE), "guest")));
        host.handleMessage(bytes(new NetworkMessage(512, "guest")));
        assertSame(top, host.discardPile.peekTop());
        assertEquals(2, guest.cardCount());

        host.currentIndex = 1;
        // Once the turn is the guest's, the same play is accepted: RED NINE on top and the guest
        // down from 2 cards to 1.
        host.handleMessage(bytes(new NetworkMessage(256, card(RED, NINE), "guest")));
        assertEquals(NINE, host.discardPile.peekTop().number);
        assertEquals(1, guest.cardCount());
    }
}
