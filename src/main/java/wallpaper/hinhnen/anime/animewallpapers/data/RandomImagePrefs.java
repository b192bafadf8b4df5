/*
 * Keeps a page number and a time value for random images in the app's private preferences, and
 * reads back -1 for anything missing or unreadable. getInstance builds one shared object. Setters
 * write asynchronously through apply(), and without a Context every getter returns -1 and every
 * setter does nothing.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;
import android.content.SharedPreferences;

public class RandomImagePrefs {

  // ===== Singleton =====
  public static volatile RandomImagePrefs instance;
  public final SharedPreferences prefs;

  public RandomImagePrefs(Context context) {
    if (context == null) {
      prefs = null;
    } else {
      // ReviewPrefs, TrendRandomImagePrefs and UuidPrefs open this same file name, so the keys
      // used here must stay distinct from theirs.
      prefs = context.getSharedPreferences("wallpaper.hinhnen.anime.animewallpapers", Context.MODE_PRIVATE);
    }
  }

  public static synchronized RandomImagePrefs getInstance(Context context) {
    if (instance == null) {
      synchronized (RandomImagePrefs.class) {
        if (instance == null) {
          instance = new RandomImagePrefs(context);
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
      return prefs.getInt("page_rand_img", -1);
    } catch (Exception e) {
      return -1;
    }
  }

  public long getTime() {
    if (prefs == null) {
      return -1;
    }
    try {
      return prefs.getLong("time_rand_img", -1);
    } catch (Exception e) {
      return -1;
    }
  }

  public void setPage(int page) {
    if (prefs == null) {
      return;
    }
    prefs.edit().putInt("page_rand_img", page).apply();
  }

  public void setTime(long currentTime) {
    if (prefs == null) {
      return;
    }
    prefs.edit().putLong("time_rand_img", currentTime).apply();
  }
}
