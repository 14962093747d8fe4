// Stand-in for Google Mobile Ads' native ad (play-services-ads is not served here): the ad manager
// stand-in never loads one, so nothing implements it.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd extends NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract VideoController getVideoController();
}
