/*
 * Places a top and a bottom banner view into the given RelativeLayout and prepares an
 * interstitial, then answers the AdsListener calls by changing visibility on the UI thread.
 * createBanners must run first: until it sets ready, every show and hide call does nothing. Only
 * GamePlayTop and GamePlayBottom map to a view; GamePlayLeft and GamePlayRight reach no case and
 * change nothing.
 */
package classic.uno.ono.android;

import android.view.View;
import android.widget.RelativeLayout;

import classic.uno.ono.AndroidLauncher;
import classic.uno.ono.R;
import classic.uno.ono.Utilities.AdsListener;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.h;

public class BannerAds implements AdsListener
{
    private RelativeLayout layout;
    private h interstitial;
    private e topBanner;
    private e bottomBanner;

    private AndroidLauncher launcher;
    private boolean ready = false;

    public BannerAds(RelativeLayout layout, AndroidLauncher launcher)
    {

        this.launcher = launcher;
        this.layout = layout;

    }

    /**
     * Each banner is built with the launcher as its context and starts GONE, so it stays invisible
     * after being added to the layout until showBanner makes it VISIBLE.
     */
    private e createBanner(final String bannerID) {
        e banner = new e(launcher);
        banner.setAdSize(d_2.a);
        banner.setAdUnitId(bannerID);
        c_2 adRequest = new c_2.a()
                .b("YOUR_TEST_DEVICE_ID")
                .a();
        banner.a(adRequest);
        banner.setVisibility(View.GONE);
        return banner;
    }

    /**
     * Touches views, so it must run on the UI thread; the public methods post it there through
     * runOnUiThread.
     */
    private void setBannerVisibility(BannerAdId id, int visibility)
    {
        switch (id)
        {
            case GamePlayTop:topBanner.setVisibility(visibility);break;
            case GamePlayBottom: bottomBanner.setVisibility(visibility);break;
        }
    }

    public void createBanners()
    {
        topBanner = createBanner(launcher.getString(R.string.admob_banner_gameplay_top));
        bottomBanner = createBanner(launcher.getString(R.string.admob_banner_gameplay_bottom));

        interstitial = new h(launcher);
        interstitial.a(launcher.getString(R.string.admob_interstitial));
        c_2.a builder = new c_2.a();
        interstitial.a(builder.a());

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(topBanner, adParams);

        // A fresh LayoutParams is needed because the first one stays attached to the top banner;
        // this one pins the bottom banner to the parent's bottom edge, both centered horizontally.
        adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(bottomBanner, adParams);


        // Set last so show and hide requests only act once both banners exist and sit in the
        // layout; earlier, setBannerVisibility would reach null fields.
        ready = true;
    }

    @Override
    public void showBanner(final BannerAdId id)
    {
        // Android views may only be changed on the UI thread, so the change is posted there, which
        // lets callers on other threads use this method; id is final so the runnable can capture
        // it.
        if(ready)
            launcher.runOnUiThread(new Runnable() { public void run() {setBannerVisibility(id, View.VISIBLE);}});
    }

    @Override
    public void hideBanners()
    {
        if(ready)
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topBanner.setVisibility(View.GONE);
                    bottomBanner.setVisibility(View.GONE);
                }
            });

    }

    @Override
    public void hideBanner(final BannerAdId id)
    {
        if(ready)
            launcher.runOnUiThread(new Runnable() { public void run() {setBannerVisibility(id, View.GONE);}});

    }

    @Override
    public void showInterstitial()
    {
        if(ready)
        {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitial.a())
                    {
                        interstitial.b();
                    }
                }
            });
        }
    }
}
