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
        // The window has closed; the computer players' timer threads would keep the process alive.
        System.exit(0);
    }

    @Override
    public void startQuickGame(int opponents) {
    }

    @Override
    public void sendMessage(String participantId, byte[] message) {
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void signIn() {
    }

    @Override
    public void createNewGame() {
    }

    @Override
    public void acceptInvitation() {
    }

    @Override
    public void handleStartMessage() {
    }

    @Override
    public String getPlayerId() {
        return "";
    }

    @Override
    public void showGameRequests() {
    }

    @Override
    public Sharer getSharer() {
        return this;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void rateOnStore() {
    }

    @Override
    public AdsListener getAds() {
        return this;
    }

    @Override
    public void showBanner(BannerAdId id) {
    }

    @Override
    public void hideBanners() {
    }

    @Override
    public void hideBanner(BannerAdId id) {
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void share() {
    }
}
