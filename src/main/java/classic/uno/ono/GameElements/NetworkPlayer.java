/*
 * Represents a remote peer. Each game callback it receives becomes a NetworkMessage with a numeric
 * type code, which is serialized to bytes and sent to that peer through the game context. The
 * discard, draw and play messages carry a card and also a running count shared by those three
 * kinds. The other messages carry either a player id, a color or nothing beyond their code.
 */
package classic.uno.ono.GameElements;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.Utilities.NetworkMessage;
import classic.uno.ono.Utilities.NetworkMessageSerializer;

public class NetworkPlayer extends Player {
    /**
     * Increased after use, so the first numbered message carries 0, then 1, and so on. Color,
     * turn, Uno, start, win and ready messages do not increase it.
     */
    private int messageCounter = 0;

    public NetworkPlayer(String name, AssetLoader assetLoader,String peerId) {
        super(name,assetLoader);
        this.peerId = peerId;
        unoMarkerTexture = assetLoader.assetManager.get(AssetLoader.claimUnoDescriptor);
        // Starts inactive, unlike the base Player, which starts active.
        active = false;
    }

    /**
     * Tells the peer that the game has started, which closes its waiting room.
     */
    public void init() {
        onGameStarted();
    }

    @Override
    public void onChooseColor() {
        // Carries only its type code.
        NetworkMessage message = new NetworkMessage(5);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onColorSelected(Card.CardColor color) {
        NetworkMessage message = new NetworkMessage(4,color);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onDiscardOpened(Card card) {
        // Each opened discard card takes the next count value.
        NetworkMessage message = new NetworkMessage(0,card,messageCounter++);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onCardDrawn(Card card, String target) {
        // Sends the target player's id along with the card.
        NetworkMessage message = new NetworkMessage(1,card,target,messageCounter++);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onTurnChanged(String playerId) {
        NetworkMessage message = new NetworkMessage(3,playerId);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }


    @Override
    public void onCardPlayed(Card card, String target) {
        NetworkMessage message = new NetworkMessage(2,card,target,messageCounter++);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onUnoSaid(String playerId) {
        NetworkMessage message = new NetworkMessage(6,playerId);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onGameStarted() {
        NetworkMessage message = new NetworkMessage(8);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onGameWon(String winnerId) {
        NetworkMessage message = new NetworkMessage(7,winnerId);
        assets.gameContext.sendMessage(peerId, NetworkMessageSerializer.toBytes(message));
    }

    @Override
    public void onReady(String playerId) {
        // Sent to the host, so it uses the host's move codes, not the small ones above.
        NetworkMessage networkMessage = new NetworkMessage(1536,playerId);
        assets.gameContext.sendMessage(peerId,NetworkMessageSerializer.toBytes(networkMessage));
    }
}
