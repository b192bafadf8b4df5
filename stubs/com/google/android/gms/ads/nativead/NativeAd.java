// Stand-in for AdMob's NativeAd (play-services-ads is not served): the members the app calls.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract void destroy();
}
