/*
 * Carries one multiplayer message as a Serializable object: messageId says what kind of message it
 * is, and each constructor fills only the fields that kind needs, leaving the rest at 0 or null.
 * Card colors and numbers travel as enum ordinals, so both peers must share the same order of
 * CardColor and number constants.
 */
package classic.uno.ono.Utilities;

import classic.uno.ono.GameElements.Card;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java computes one from this class's shape, so peers whose
 * builds differ in these fields can fail to read each other's messages.
 */
public class NetworkMessage implements Serializable
{
    public int messageId;
    /**
     * Ordinal of Card.CardColor; 0 is both the first color and the value of a message that set no
     * color, so readers must go by messageId to know whether it means anything.
     */
    public int cardColor;
    public int cardNumber;
    /**
     * Set only by the constructors that take sp; 0 otherwise.
     */
    public int sequence;

    public String participantId;
    public String otherParticipantId;

    public NetworkMessage(int messageId)
    {
        this.messageId = messageId;
    }

    public NetworkMessage(int messageId, Card.CardColor cardColor)
    {
        this.messageId = messageId;
        this.cardColor = cardColor.ordinal();
    }

    public NetworkMessage(int messageId, String participantId)
    {
        this.messageId = messageId;
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, Card card)
    {
        this.messageId = messageId;
        this.cardColor = card.color.ordinal();
        this.cardNumber = card.number.ordinal();
    }

    public NetworkMessage(int messageId, Card card, int sp)
    {
        this.messageId = messageId;
        this.cardColor = card.color.ordinal();
        this.cardNumber = card.number.ordinal();
        this.sequence = sp;
    }

    public NetworkMessage(int messageId, Card card, String participantId)
    {
        this(messageId, card);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, Card card, String participantId, int sp)
    {
        this(messageId, card, sp);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, String participantId, Card.CardColor newColor)
    {
        this.messageId = messageId;
        this.participantId = participantId;
        this.cardColor = newColor.ordinal();
    }

    public NetworkMessage(int messageId, String participantId, String otherParticipantId)
    {
        this.messageId = messageId;
        this.participantId = participantId;
        this.otherParticipantId = otherParticipantId;
    }


}
