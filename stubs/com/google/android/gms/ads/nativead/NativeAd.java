// Stand-in for Google AdMob (play-services-ads is not served): a native ad.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract Double getStarRating();

    public abstract void destroy();
}
