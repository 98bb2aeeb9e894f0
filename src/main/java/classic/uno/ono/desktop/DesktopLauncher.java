package classic.uno.ono.desktop;

import classic.uno.ono.UnoGame;
import classic.uno.ono.Utilities.AdsListener;
import classic.uno.ono.Utilities.PlatformServices;
import classic.uno.ono.Utilities.Sharer;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window. The desktop host is never signed in to game services and
 * has no ads, no share and no store.
 */
public class DesktopLauncher implements PlatformServices, AdsListener, Sharer {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Classic Uno");
        config.setWindowedMode(800, 480);
        // The turn timer counts frames, so the frame rate is held at the 60 a phone gives.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new UnoGame(new DesktopLauncher()), config);
    }

    public void startQuickGame(int players) {}
    public void sendMessage(String participantId, byte[] content) {}
    public boolean isSignedIn() { return false; }
    public void signIn() {}
    public void createNewGame() {}
    public void acceptInvitation() {}
    public void handleStartMessage() {}
    public String getPlayerId() { return ""; }
    public void showGameRequests() {}
    public Sharer getSharer() { return this; }
    public void disconnect() {}
    public void leaveRoom() {}
    public AdsListener getAds() { return this; }
    public void showBanner(BannerAdId id) {}
    public void hideBanners() {}
    public void hideBanner(BannerAdId id) {}
    public void showInterstitial() {}
    public void share() {}
}
