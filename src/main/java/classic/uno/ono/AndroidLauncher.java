/*
 * Starts the Android app: it creates the Play Games helper, then the platform controller with
 * banner ads and a screenshot sharer, then the game, and puts the game view and banners in one
 * layout. Activity callbacks are forwarded onward. Sign-in results go to the controller, and
 * activity results go to the helper and then the controller. Permission results go to the sharer,
 * and start and stop drive both the helper and the controller.
 */
package classic.uno.ono;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import classic.uno.ono.android.BannerAds;
import classic.uno.ono.android.GamesActionsResolver;
import classic.uno.ono.android.ScreenshotSharer;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.example.games.basegameutils.GameHelper;

public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener{
	private GameHelper playServices;
	GamesActionsResolver platformController;
	public UnoGame game;
	/**
	 * A failed sign-in hides the spinner through the platform controller.
	 */
	@Override
	public void onSignInFailed() {
        platformController.onSignInFailed();
	}

	@Override
	public void onSignInSucceeded() {
		platformController.registerInvitationListener();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
								 Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		playServices.onActivityResult(requestCode, responseCode, intent);
		platformController.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created only once per instance, but setup runs on every onCreate.
		if(playServices==null) {
			playServices = new GameHelper(this,1);
			playServices.enableDebugLog(true);
		}
		playServices.setup(this);

        RelativeLayout layout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

		BannerAds banner = new BannerAds(layout,this);
        // The controller must exist before UnoGame, which receives it, and before any sign-in
        // callback, which calls it.
        platformController = new GamesActionsResolver(this,playServices,banner,new ScreenshotSharer(this));
	        game = new UnoGame(platformController);
        MobileAds.initialize(this,getString(R.string.admob_app_id));
		// The game view is added first, then the banners are created in the same layout, and only
		// then does the layout become the content view.
		layout.addView(initializeForView(game, config));
		banner.createBanners();
		setContentView(layout);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// sharer can be null. In that case permission results are dropped.
		if(platformController.sharer!=null) {
            platformController.sharer.onPermissionResult(requestCode,permissions,grantResults);
        }
	}


	@Override
	public void onStart() {
		super.onStart();
		playServices.onStart(this);	
		// Each start resets the controller to signed out; a later successful sign-in registers the
		// invitation listener through onSignInSucceeded.
		platformController.onSignedOut();
	}



	@Override
	public void onStop() {
		super.onStop();
		playServices.onStop();
		// The controller is paused after the helper stops.
		platformController.onPause();
	}

	
}
