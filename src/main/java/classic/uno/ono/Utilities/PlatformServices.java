/*
 * Declares what the shared game code asks of the platform: sign-in, starting, joining and leaving
 * multiplayer games, sending message bytes to a participant, sharing, store rating and ads.
 */
package classic.uno.ono.Utilities;

public interface PlatformServices
{
	public void startQuickGame(int opponents);

	public void sendMessage(String participantId, byte[] message);

	public boolean isSignedIn();

	public void signIn();

	public void createNewGame();

	public void acceptInvitation();

	public void handleStartMessage();

	public String getPlayerId();

	public void showGameRequests();

	public Sharer getSharer();

	public void disconnect();
	void rateOnStore();
	AdsListener getAds();
}
