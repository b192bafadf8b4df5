/*
 * Keeps a page number and a time value for trending random images in the shared preferences file,
 * with one instance per process created by getInstance. A missing or wrongly typed page reads as
 * -1, but a missing time reads as 0, unlike RandomImagePrefs where both default to -1.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;
import android.content.SharedPreferences;

public class TrendRandomImagePrefs {

  // ===== Singleton =====
  public static volatile TrendRandomImagePrefs instance;
  public final SharedPreferences prefs;

  public TrendRandomImagePrefs(Context context) {
    if (context == null) {
      prefs = null;
    } else {
      prefs = context.getSharedPreferences("wallpaper.hinhnen.anime.animewallpapers", Context.MODE_PRIVATE);
    }
  }

  public static synchronized TrendRandomImagePrefs getInstance(Context context) {
    if (instance == null) {
      synchronized (TrendRandomImagePrefs.class) {
        if (instance == null) {
          instance = new TrendRandomImagePrefs(context);
        }
      }
    }
    return instance;
  }

  public int getPage() {
    if (prefs == null) {
      return -1;
    }
    try {
      return prefs.getInt("page_trend_rand_img", -1);
    } catch (Exception e) {
      return -1;
    }
  }

  public long getTime() {
    if (prefs == null) {
      return 0;
    }
    try {
      // The key is time_trend_img, which setTime also writes. A ClassCastException from a value of
      // another type stored under it falls back to 0.
      return prefs.getLong("time_trend_img", 0);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setPage(int page) {
    if (prefs == null) {
      return;
    }
    prefs.edit().putInt("page_trend_rand_img", page).apply();
  }

  public void setTime(long currentTime) {
    if (prefs == null) {
      return;
    }
    prefs.edit().putLong("time_trend_img", currentTime).apply();
  }
}
