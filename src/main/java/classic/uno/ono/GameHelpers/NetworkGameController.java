/*
 * Keeps a networked game's table in step with its peers by applying moves that arrive as bytes and
 * by broadcasting the local player's actions. handleMessage decodes a buffer, and dispatchMessage
 * checks its card indices before routing it. Moves with ids 0 to 2 apply only when their sequence
 * equals expectedSequence; otherwise they wait in pendingMessages until an applied move or a turn
 * change replays them. Ids 3 to 7 apply on arrival. Of the local actions, only playCardAt changes
 * the piles, and it counts itself as a sequenced move, while play() counts timeLeft down and
 * repeats the onReady handshake until started is set.
 */
package classic.uno.ono.GameHelpers;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.CardDeck;
import classic.uno.ono.GameElements.Player;
import classic.uno.ono.Utilities.NetworkMessage;
import classic.uno.ono.Utilities.NetworkMessageSerializer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

public class NetworkGameController extends PlayerBase
{
    private final String logTag = "AbstractGameController";
    /**
     * Set from the peer id in an end-of-game message; it stays null if that id matches no player.
     */
    private Player winner = null;
    /**
     * Set when the human plays a card. While it is set, incoming player-card moves are parked, and
     * only a turn change naming a known player clears it.
     */
    private boolean cardPlayedThisTurn = false;
    /**
     * Counts how many times play() restarted the countdown before the game started.
     */
    private int idleRounds = 0;
    /**
     * The sequence number that the next move with id 0, 1 or 2 must carry; each applied move and
     * each local card play adds one.
     */
    private int expectedSequence = 0;
    /**
     * Moves that arrived ahead of their number, in arrival order; only processPendingMessages
     * takes them out.
     */
    private ArrayList<NetworkMessage> pendingMessages;

    public NetworkGameController(Camera camera, ArrayList<Player> players, AssetLoader assetLoader)
    {
        super(camera, players, assetLoader);

        // Tells every player the local peer id once at creation; play() repeats this until started
        // is set.
        for (int i = 0; i < players.size(); i++)
            players.get(i).onReady(humanPlayer.peerId);

        pendingMessages = new ArrayList<>();
    }

    /**
     * Returns the index of the first card matching both colour and number, or -1 when deck is null
     * or holds no such card.
     */
    private int findCardIndex(CardDeck deck, Card.CardColor cardColor, Card.Number cardType)
    {
        int index = -1;
        if (deck != null)
        {
            for (int i = 0; i < deck.size(); i++)
            {
                if (deck.cardAt(i).color == cardColor && deck.cardAt(i).number == cardType)
                {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void handlePlayToDeck(Card.CardColor cardColor, Card.Number cardType, NetworkMessage message)
    {
        // A matching move advances expectedSequence even when the card is not in the draw pile, so
        // one missing card cannot stall every later move.
        if (message.sequence == expectedSequence)
        {
            Gdx.app.log(logTag, "Move card to play deck: " + cardColor + ", " + cardType);
            // Cards are looked up by colour and number only, so when the pile holds duplicates the
            // first one is taken.
            int i = findCardIndex(drawPile, cardColor, cardType);
            if (i != -1)
            {
                discardPile.addCard(drawPile.removeAt(i));
                refillDrawPile();
                // A card reaching the discard pile from the network is what sets started, which
                // ends the handshake in play() and lets playCardAt run.
                started = true;
            }
            expectedSequence++;
            // Replays any parked move that now matches. For example, with expectedSequence at 3
            // and moves 5 then 4 parked, a 3 arriving applies 3, then 4, then 5 through the chain.
            processPendingMessages();
        } else
            pendingMessages.add(message);
    }

    private void handleDrawToPlayer(Card.CardColor cardColor, Card.Number cardType, String peerId, NetworkMessage message)
    {
        if (message.sequence == expectedSequence)
        {
            Gdx.app.log(logTag, "Move card to player: " + cardColor + ", " + cardType + " : " + peerId);
            int i = findCardIndex(drawPile, cardColor, cardType);
            Player receiver = findPlayer(peerId);

            // An unknown peer or a missing card changes no pile, yet the number still advances
            // below.
            if (i != -1 && receiver != null)
            {
                receiver.receiveCard(drawPile.removeAt(i));
                assets.audio.stopSound(sound);
                refillDrawPile();
            }
            expectedSequence++;
            processPendingMessages();
        } else
            pendingMessages.add(message);
    }

    /**
     * Guards the enum lookups in dispatchMessage: a colour index must run from 0 to one less than
     * the number of CardColor constants.
     */
    private static boolean isColorIndex(int index)
    {
        return index >= 0 && index < Card.CardColor.values().length;
    }

    private static boolean isNumberIndex(int index)
    {
        return index >= 0 && index < Card.Number.values().length;
    }

    /**
     * Runs two switches, so the first can drop a message whose card or colour index is out of
     * range for its id before the second indexes the enum arrays with it. An id outside 0 to 7
     * passes both switches and changes nothing.
     */
    private void dispatchMessage(NetworkMessage message)
    {
        switch (message.messageId)
        {
            case 0:
            case 1:
            case 2:
                if (!isColorIndex(message.cardColor) || !isNumberIndex(message.cardNumber))
                {
                    Gdx.app.log(logTag, "RealTimeMessage with invalid card, ID: " + message.messageId);
                    return;
                }
                break;
            case 4:
                if (!isColorIndex(message.cardColor))
                {
                    Gdx.app.log(logTag, "RealTimeMessage with invalid color, ID: " + message.messageId);
                    return;
                }
                break;
        }

        switch (message.messageId)
        {
            case 0:
                handlePlayToDeck(Card.CardColor.values()[message.cardColor], Card.Number.values()[message.cardNumber], message);
                break;
            case 1:
                handleDrawToPlayer(Card.CardColor.values()[message.cardColor], Card.Number.values()[message.cardNumber],
                        message.participantId, message);
                break;
            case 2:
                handlePlayerCardToDeck(Card.CardColor.values()[message.cardColor], Card.Number.values()[message.cardNumber],
                        message.participantId, message);
                break;
            case 3:
                handleTurnChanged(message.participantId);
                break;
            case 4:
                // A colour message ends the colour phase that a wild card opened; it is applied
                // without a sequence check.
                wildColor = Card.CardColor.values()[message.cardColor];
                choosingColor = false;
                break;
            case 5:
                // Only opens the colour phase; the colour itself comes in a later message with id
                // 4.
                choosingColor = true;
                break;
            case 6:
                handleUnoCalled(message.participantId);
                break;
            case 7:
                handleGameEnded(message.participantId);
                break;
        }
    }

    /**
     * Also queued while a card has already been played this turn. Queued messages are retried
     * after another sequenced move or a turn change.
     */
    private void handlePlayerCardToDeck(Card.CardColor cardColor, Card.Number cardType, String peerId, NetworkMessage message)
    {
        if (message.sequence == expectedSequence && !cardPlayedThisTurn)
        {
            Gdx.app.log(logTag, "Move card from player to gameplay deck: " + cardColor + ", " + cardType + " : " + peerId);
            Player player = findPlayer(peerId);
            int index = indexOfCard(player, cardColor, cardType);
            if (index != -1 && player != null)
            {
                Card card = player.cardAt(index);

                if (card != null)
                {
                    // A reverse with more than two players only flips the direction. With two
                    // players it is handled like any other card.
                    if (!(card.number == Card.Number.REVERSE && players.size() > 2))
                    {
                        // A wild card leaves wildColor as WILD and opens the colour phase with a
                        // full timer, until a colour message or chooseColor sets the colour.
                        if (card.color == Card.CardColor.WILD)
                        {
                            wildColor = Card.CardColor.WILD;
                            timeLeft = 1000;
                            assets.audio.stopSound(sound);
                            choosingColor = true;
                        }
                    } else
                    {
                        clockwise = !clockwise;
                    }
                    discardPile.addCard(card);
                    player.removeCard(card);
                    assets.audio.stopSound(sound);
                }
            }
            expectedSequence++;
            processPendingMessages();
        } else
            pendingMessages.add(message);
    }

    /**
     * An unknown peer id changes nothing. A match resets the per-turn flag, the timer and the
     * colour phase, then retries the parked moves.
     */
    private void handleTurnChanged(String peerId)
    {
        for (int i = 0; i < players.size(); i++)
        {
            if (players.get(i).peerId.equals(peerId))
            {
                cardPlayedThisTurn = false;
                currentIndex = i;
                choosingColor = false;
                timeLeft = 1000;
                assets.audio.stopSound(sound);
                // A move parked while this player's card was in play can apply now.
                processPendingMessages();
                break;
            }
        }
    }

    private void handleUnoCalled(String peerId)
    {
        Gdx.app.log(logTag, "Player Saying Uno: " + peerId);
        Player unoSayer = findPlayer(peerId);
        if (unoSayer != null)
            unoSayer.setUnoSaid();
    }

    private void handleGameEnded(String peerId)
    {
        Gdx.app.log(logTag, "Game Ended with winner: " + peerId);
        // An unknown peer id leaves winner null, while the game is still marked finished.
        winner = findPlayer(peerId);
        finished = true;
    }

    /**
     * Takes out and replays only the first queued message matching the expected number. That
     * handler advances the number and calls back here, so consecutive queued moves apply in a
     * chain; one that is parked again is queued anew.
     */
    private void processPendingMessages()
    {
        if (pendingMessages != null && !pendingMessages.isEmpty())
            for (int i = 0; i < pendingMessages.size(); i++)
                if (pendingMessages.get(i).sequence == expectedSequence)
                {
                    dispatchMessage(pendingMessages.remove(i));
                    break;
                }
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void handleMessage(byte[] buf)
    {
        NetworkMessage message = NetworkMessageSerializer.fromBytes(buf);
        // A buffer that fromBytes turns into null is logged and dropped.
        if (message == null)
            Gdx.app.log(logTag, "RealTimeMessage received is null");
        else
        {
            Gdx.app.log(logTag, "RealTimeMessage received, ID: " + message.messageId);
            dispatchMessage(message);
        }
    }

    @Override
    boolean playCardAt(int index)
    {
        // Playing needs all of these: this player's turn, no colour choice pending, started set,
        // the game still running, and no card played yet this turn.
        if (getCurrentPlayer() == humanPlayer && !choosingColor && started && !isFinished() && !cardPlayedThisTurn)
        {
            // A card that canPlay rejects returns false, with nothing sent and no state changed.
            if (canPlay(humanPlayer.cardAt(index)))
            {
                for (int i = 0; i < players.size(); i++)
                {
                    // The same message, holding the card and the human's peer id, goes to the peer
                    // id of every entry in players.
                    byte[] data = NetworkMessageSerializer.toBytes(new NetworkMessage(256, humanPlayer.cardAt(index), humanPlayer.peerId));
                    assets.gameContext.sendMessage(players.get(i).peerId, data);
                }
            } else
                return false;

            // Counts the local play as one sequenced move, so the next received move must carry
            // the following number.
            expectedSequence++;
            discardPile.addCard(humanPlayer.cardAt(index));
            humanPlayer.removeCard(humanPlayer.cardAt(index));
            cardPlayedThisTurn = true;
            return true;
        } else
            Gdx.app.debug(logTag, "PlayingCard: Can't Play Card");

        return false;
    }

    @Override
    boolean chooseColor(Card.CardColor cardColor)
    {
        // The local colour changes only while the human is the current player in an open colour
        // phase of a started, running game. The broadcast below and the true result happen in
        // every case.
        if (humanPlayer == getCurrentPlayer() && choosingColor && !isFinished() && started)
        {
            wildColor = cardColor;
            choosingColor = false;
        }

        Gdx.app.log(logTag, "Color Selected On Color Selector : " + cardColor.name());

        for (int i = 0; i < players.size(); i++)
        {
            byte[] data = NetworkMessageSerializer.toBytes(new NetworkMessage(768, humanPlayer.peerId, cardColor));
            assets.gameContext.sendMessage(players.get(i).peerId, data);
        }

        return true;
    }

    @Override
    boolean drawCard()
    {
        // Changes no pile here. A drawn card reaches a hand only when a sequenced message with id
        // 1 arrives and handleDrawToPlayer applies it.
        Gdx.app.log(logTag, "Top Card of MainDeck Tapped by player");
        for (int i = 0; i < players.size(); i++)
        {
            byte[] data = NetworkMessageSerializer.toBytes(new NetworkMessage(512, humanPlayer.peerId));
            assets.gameContext.sendMessage(players.get(i).peerId, data);
        }
        return true;
    }

    @Override
    boolean sayUno()
    {
        // Marks nothing locally; a player's uno flag is set only when a message with id 6 names
        // that peer id.
        for (int i = 0; i < players.size(); i++)
        {
            byte[] data = NetworkMessageSerializer.toBytes(new NetworkMessage(1024, humanPlayer.peerId));
            assets.gameContext.sendMessage(players.get(i).peerId, data);
        }
        return true;
    }

    @Override
    public void resume()
    {

    }

    @Override
    public boolean isPaused()
    {
        return false;
    }

    @Override
    public Player getWinner()
    {
        return winner;
    }

    @Override
    public void play()
    {
        // Counts down once per call. While started is set, the warning sound starts only when
        // the count hits exactly 250.
        timeLeft--;
        if (started)
        {
            if (timeLeft == 250)
                sound = assets.audio.playSound(AssetLoader.timeUpSoundDescriptor);
        } else if (timeLeft <= 970.87384f)
        {
            // Reached before start once the countdown drops to the threshold. Starting from 1000,
            // that is the 30th call, since 971 is still above it and 970 is not.
            timeLeft = 1000;
            for (int i = 0; i < players.size(); i++)
                players.get(i).onReady(humanPlayer.peerId);

            // Nothing in this class resets idleRounds. After 7 idle resets, connectionLost is set.
            idleRounds++;
            if (idleRounds >= 7)
                connectionLost = true;
        }
    }

    @Override
    boolean canClaimUno()
    {
        // Always false, so a touch in InputHandler that hits nothing else returns false.
        return false;
    }

    @Override
    boolean claimUno(Player player)
    {
        // Sends the human's peer id together with the claimed player's peer id to every player,
        // changes no local state and always returns true.
        for (int i = 0; i < players.size(); i++)
        {
            byte[] data = NetworkMessageSerializer.toBytes(new NetworkMessage(1280, humanPlayer.peerId, player.peerId));
            assets.gameContext.sendMessage(players.get(i).peerId, data);
        }
        return true;
    }
}
