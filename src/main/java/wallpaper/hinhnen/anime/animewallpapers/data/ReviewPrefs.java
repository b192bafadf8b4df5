/*
 * Tracks progress toward an in-app review prompt with one integer in the shared preferences file.
 * The count reads as 0 when it is absent, unreadable or there is no Context.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ReviewPrefs {

  // ===== Singleton =====
  public static volatile ReviewPrefs instance;
  public final SharedPreferences prefs;

  public ReviewPrefs(Context context) {
    if (context == null) {
      prefs = null;
    } else {
      prefs = context.getSharedPreferences("wallpaper.hinhnen.anime.animewallpapers", Context.MODE_PRIVATE);
    }
  }

  public static synchronized ReviewPrefs getInstance(Context context) {
    if (instance == null) {
      synchronized (ReviewPrefs.class) {
        if (instance == null) {
          instance = new ReviewPrefs(context);
        }
      }
    }
    return instance;
  }

  public int getReviewCount() {
    if (prefs == null) {
      return 0;
    }
    try {
      return prefs.getInt("in_app_review", 0);
    } catch (Exception e) {
      return 0;
    }
  }

  public void resetReviewCount() {
    if (prefs == null) {
      return;
    }
    // Resetting to -10 rather than 0 means ten increments are needed to get back to 0, and eleven
    // bring the count to 1.
    prefs.edit().putInt("in_app_review", -10).apply();
  }

  public void incrementReviewCount() {
    if (prefs == null) {
      return;
    }
    // Builds on getReviewCount, so a stored value of the wrong type is treated as 0 and the count
    // restarts at 0 + 1 = 1.
    int count = this.getReviewCount();
    count = count + 1;
    prefs.edit().putInt("in_app_review", count).apply();
  }

}
