/*
 * Checks that NetworkMessageSerializer turns a NetworkMessage into bytes and back with its fields
 * intact, for each constructor shape used here. It also checks that fromBytes gives null for bytes
 * that are not a serialized message, including a serialized object of another class, which must
 * not even be constructed.
 */
package classic.uno.ono.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.Headless;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NetworkMessageSerializerTest {
    /**
     * Runs once before any test in the class, so every round trip below happens after
     * Headless.start.
     */
    @BeforeClass
    public static void startGdx() {
        Headless.start();
    }

    private static NetworkMessage roundTrip(NetworkMessage message) {
        return NetworkMessageSerializer.fromBytes(NetworkMessageSerializer.toBytes(message));
    }

    @Test
    public void messagesComeBackWithTheirFields() {
        NetworkMessage claim = roundTrip(new NetworkMessage(1280, "p1", "p2"));
        assertEquals(1280, claim.messageId);
        assertEquals("p1", claim.participantId);
        assertEquals("p2", claim.otherParticipantId);

        // The colour travels as its ordinal, so the int field is compared with BLUE.ordinal()
        // rather than with the enum.
        NetworkMessage colour = roundTrip(new NetworkMessage(768, "p1", Card.CardColor.BLUE));
        assertEquals("p1", colour.participantId);
        assertEquals(Card.CardColor.BLUE.ordinal(), colour.cardColor);

        assertEquals(Card.CardColor.GREEN.ordinal(), roundTrip(new NetworkMessage(4, Card.CardColor.GREEN)).cardColor);
        assertEquals("p3", roundTrip(new NetworkMessage(512, "p3")).participantId);
        assertEquals(8, roundTrip(new NetworkMessage(8)).messageId);
    }

    @Test
    public void bytesThatAreNoMessageGiveNull() {
        // Neither three arbitrary bytes nor an empty array is a serialized stream, and fromBytes
        // returns null for both instead of throwing.
        assertNull(NetworkMessageSerializer.fromBytes(new byte[] {1, 2, 3}));
        assertNull(NetworkMessageSerializer.fromBytes(new byte[0]));
    }

    /** Any class a peer might send besides NetworkMessage; it notes when it is made from bytes. */
    static class Other implements Serializable {
        static boolean made = false;

        /**
         * Java serialization calls this only when it rebuilds an Other from bytes, so made turns
         * true only if fromBytes lets the object be constructed.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            made = true;
        }
    }

    @Test
    public void bytesOfAnotherClassMakeNoObject() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new Other());
        assertNull(NetworkMessageSerializer.fromBytes(bytes.toByteArray()));
        // Because made stays false, the class was refused before any instance was read, not merely
        // discarded after being built.
        assertFalse(Other.made);
    }
}
