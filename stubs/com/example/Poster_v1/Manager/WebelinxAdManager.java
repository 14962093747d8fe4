// Stand-in for the app's ad manager: the ad network behind it is not rebuilt here. Nothing ever
// fills: banners stay empty, no interstitial shows (showAd returns false, so callers go on at once),
// and no native or rewarded ad loads, so no reward is ever given.
package com.example.Poster_v1.Manager;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class WebelinxAdManager {
    public static boolean inApp;
    private static WebelinxAdManager instance;
    protected AdManagerListener listener;

    public WebelinxAdManager(Activity activity, boolean startApp) {
        instance = this;
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener listener) {
        this.listener = listener;
    }

    public AdView getBanner(Activity activity) {
        return new AdView(activity);
    }

    /** Returns whether an interstitial is shown; none is, so the caller goes on itself. */
    public boolean showAd(String placement) {
        return false;
    }

    public void showStartAd() {
    }

    public void exitApp() {
    }

    public void getNativeAd() {
    }

    public void initLoadAdMobRewardAds(Activity activity) {
    }

    public boolean isAdMobRewardLoaded() {
        return false;
    }

    public void showAdReward() {
    }

    public interface AdManagerListener {
        void onInterstitialShow(String placement);

        void onInterstitialClose(String placement);

        void onBannerClicked();

        void onNativeClicked();

        void onNativeLoaded(UnifiedNativeAd ad);

        void onBannerLoaded();

        void onBannerFailedToLoad();

        default void onRewardedVideoEnds(String placement, boolean rewarded) {
        }
    }
}
