/*
 * Requests count native ads for the app's ad unit through one AdLoader and hands each one to the
 * caller through lastAd and a callback.
 */
package app.helpers;

import android.app.Activity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * Loads a batch of native ads and runs a callback as each arrives; getLastAd is the ad that just arrived.
 */
public class ActionScheduler {

    private NativeAd lastAd;

    public void schedule(Activity activity, Runnable onEachLoaded, int count) {
        AdLoader loader = new AdLoader.Builder(activity, activity.getString(R.string.ads_native))
                .forNativeAd(nativeAd -> {
                    // Stored before the callback runs, so getLastAd inside the callback gives this
                    // ad; the next arrival overwrites it.
                    lastAd = nativeAd;
                    onEachLoaded.run();
                })
                .build();
        loader.loadAds(new AdRequest.Builder().build(), count);
    }

    public NativeAd getLastAd() {
        return lastAd;
    }
}
