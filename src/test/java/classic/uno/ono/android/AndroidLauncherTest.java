/*
 * Runs the Android launcher under Robolectric, with ShadowAndroidGraphics reporting GL ES 2.0 and
 * Device driving frames on the launcher's graphics. It checks the layout of the game view and two
 * banner views, banners following screen changes, and the interstitial on the way from a result
 * back to the menu. It also covers share, rate, sign-in and activity results. Most tests reach a
 * ResultScreen through result, which starts a two-player computer game, marks it started and
 * abandons it with BACK. Private members such as stage, spinner and gameLogic are read through
 * Headless.field.
 */
package classic.uno.ono.android;

import static classic.uno.ono.Headless.field;
import static classic.uno.ono.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import classic.uno.ono.AndroidLauncher;
import classic.uno.ono.GameHelpers.PlayerBase;
import classic.uno.ono.Utilities.AdsListener;
import classic.uno.ono.screens.MainMenuScreen;
import classic.uno.ono.screens.ResultScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.google.android.gms.ads.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    /**
     * The content view's first child is the launcher's own layout. Its children are, in order, the
     * GL surface, then the views the banner test treats as top and bottom banners.
     */
    private static ViewGroup layout(AndroidLauncher launcher) {
        return (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static boolean spinnerShown(AndroidLauncher launcher) {
        return ((Image) field(Device.screen(launcher), "spinner")).isVisible();
    }

    /** A game abandoned with BACK, on its result screen. */
    private static ResultScreen result(AndroidLauncher launcher) {
        // The menu's stage is read once and reused, because the player-count dialog opens on the
        // same stage. Device.frames after each tap leaves time for the dialog to fade and the
        // screen to change.
        Stage menu = field(Device.screen(launcher), "stage");
        tap(menu, "Play with computer");
        Device.frames(launcher);
        tap(menu, "2 Players");
        Device.frames(launcher);
        PlayerBase game = field(Device.screen(launcher), "gameLogic");
        // Marked started directly instead of waiting for the deal, so the BACK below abandons a
        // game already under way.
        game.started = true;
        // BACK goes to the current input processor; on the table this opens the abandon dialog
        // that is answered Yes below.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        Device.frames(launcher);
        tap(field(Device.screen(launcher), "stage"), "Yes");
        Device.frames(launcher);
        return (ResultScreen) Device.screen(launcher);
    }

    @Test
    public void theLayoutHoldsTheGameViewAndTwoHiddenBanners() {
        AndroidLauncher launcher = Device.start();
        ViewGroup root = layout(launcher);
        assertEquals(3, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof android.opengl.GLSurfaceView);
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
        assertEquals(View.GONE, root.getChildAt(2).getVisibility());
        assertTrue(Device.screen(launcher) instanceof MainMenuScreen);
    }

    @Test
    public void bannersFollowTheScreensAndTheInterstitialShowsOnTheWayToTheMenu() {
        AndroidLauncher launcher = Device.start();
        AdsListener ads = launcher.game.assets.gameContext.getAds();
        View top = layout(launcher).getChildAt(1);
        View bottom = layout(launcher).getChildAt(2);
        ads.showBanner(AdsListener.BannerAdId.GamePlayTop);
        // GamePlayLeft changes neither view: after these two calls only the top view is visible.
        ads.showBanner(AdsListener.BannerAdId.GamePlayLeft);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        // The banners are shown and hidden independently. After this pair only the bottom view is
        // visible, and hideBanners then hides it as well.
        ads.showBanner(AdsListener.BannerAdId.GamePlayBottom);
        ads.hideBanner(AdsListener.BannerAdId.GamePlayTop);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        ads.hideBanners();
        assertEquals(View.GONE, bottom.getVisibility());

        ResultScreen result = result(launcher);
        assertEquals("the result shows the bottom banner", View.VISIBLE, bottom.getVisibility());
        // The interstitial is read from the ads listener's private field. Its shown flag is still
        // false when the result screen opens and turns true only with the tap to the main menu.
        h interstitial = field(ads, "interstitial");
        assertFalse(interstitial.shown);
        tap(field(result, "stage"), "Go to main menu");
        assertTrue(interstitial.shown);
        Device.frames(launcher);
        assertTrue(Device.screen(launcher) instanceof MainMenuScreen);
        assertEquals("every screen change hides the banners", View.GONE, bottom.getVisibility());
    }

    @Test
    public void shareAsksForStorageThenSavesThePictureAndOpensTheChooser() {
        AndroidLauncher launcher = Device.start();
        ResultScreen result = result(launcher);
        tap(field(result, "stage"), "Share your score");
        // Sharing first requests WRITE_EXTERNAL_STORAGE. Robolectric shows no permission dialog,
        // so the answers are fed back by hand below.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);

        launcher.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Unable to share score", ShadowToast.getTextOfLatestToast());

        // After the grant, shareIMG.png has content on external storage, and a chooser wrapping an
        // ACTION_SEND intent has been started.
        launcher.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        File picture = new File(Gdx.files.getExternalStoragePath() + "shareIMG.png");
        assertTrue(picture.length() > 0);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The spinner is hidden again once the chooser has been started.
        assertFalse(spinnerShown(launcher));
    }

    @Test
    public void rateOpensTheStorePageOrToastsWithoutAStore() {
        AndroidLauncher launcher = Device.start();
        ResultScreen result = result(launcher);
        tap(field(result, "stage"), "Rate on Store");
        // With no activity checks, the store intent is simply recorded: an ACTION_VIEW on the
        // market details URI for the app's package.
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=classic.uno.ono", store.getDataString());

        // With checkActivities(true), startActivity fails for intents that no installed activity
        // handles. The second tap therefore takes the no-store path and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(field(result, "stage"), "Rate on Store");
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInFromTheMenuDialogAndAFailureHidesTheSpinner() {
        AndroidLauncher launcher = Device.start();
        // The spinner is shown by hand so the failure callback has something to hide.
        launcher.game.showSpinner();
        launcher.onSignInFailed();
        assertFalse(spinnerShown(launcher));

        Stage menu = field(Device.screen(launcher), "stage");
        tap(menu, "Play with friends");
        Device.frames(launcher);
        // Answering Yes in the friends dialog signs in during the tap itself, because isSignedIn
        // is already true on the next line.
        tap(menu, "Yes");
        assertTrue(launcher.game.assets.gameContext.isSignedIn());
        assertFalse("hidden once the invitation listener is registered", spinnerShown(launcher));
    }

    @Test
    public void activityResultsReachTheGame() {
        AndroidLauncher launcher = Device.start();
        launcher.game.showSpinner();
        // 10000 is the request code that "Create new game" in the friends lobby uses in
        // MultiplayerTest. A cancelled result with no data still reaches the game and hides the
        // spinner.
        launcher.onActivityResult(10000, Activity.RESULT_CANCELED, null);
        assertFalse(spinnerShown(launcher));
    }
}
