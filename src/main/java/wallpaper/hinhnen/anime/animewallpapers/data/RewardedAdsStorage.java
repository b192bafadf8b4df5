/*
 * Keeps a count of rewarded ads under the key rewarded_ads in the app's private preferences file,
 * one instance per process. An instance built with a null context reads 0 and ignores resets and
 * increments.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;
import android.content.SharedPreferences;

public class RewardedAdsStorage {

    public final SharedPreferences prefs;

    public static volatile RewardedAdsStorage instance;

    public RewardedAdsStorage(Context context) {
        prefs = context == null ? null : context.getSharedPreferences("wallpaper.hinhnen.anime.animewallpapers", Context.MODE_PRIVATE);
    }

    public static synchronized RewardedAdsStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardedAdsStorage.class) {
                if (instance == null) {
                    instance = new RewardedAdsStorage(context);
                }
            }
        }
        return instance;
    }


    public int getRewardedAds() {
        if (prefs == null) return 0;
        try {
            return prefs.getInt("rewarded_ads", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public void resetRewardedAds() {
        if (prefs == null) return;
        prefs.edit().putInt("rewarded_ads", 0).apply();
    }

    /**
     * Increments the stored rewarded ads count.
     */
    public void incrementRewardedAds() {
        if (prefs == null) return;
        // Reads through getRewardedAds, so a missing or wrongly typed value counts as 0: 0 becomes
        // 1, and 4 becomes 5.
        int incrementedAds = getRewardedAds() + 1;
        prefs.edit().putInt("rewarded_ads", incrementedAds).apply();
    }

}
