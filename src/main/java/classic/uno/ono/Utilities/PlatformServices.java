package classic.uno.ono.Utilities;

public interface PlatformServices
{
	public void showToast(int toastType);

	public void saveFile(String filename, byte[] content);

	public boolean isOnline();

	public void signIn();

	public void signOut();

	public void showLeaderboards();

	public void showAchievements();

	public String getPlayerId();

	public void startMatch();

	public Sharer getSharer();

	public void disconnect();
	void leaveRoom();
	AdsListener getAds();
}
