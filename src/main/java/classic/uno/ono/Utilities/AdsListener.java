/*
 * Declares the ad controls the game uses: showing or hiding a banner by position, hiding all
 * banners, and showing an interstitial.
 */
package classic.uno.ono.Utilities;

public interface AdsListener
{
    public enum BannerAdId
    {
        GamePlayLeft,
        GamePlayRight,
        GamePlayTop,
        GamePlayBottom,
    }

    void showBanner(BannerAdId id);
    void hideBanners();
    void hideBanner(BannerAdId id);
    void showInterstitial();
}
