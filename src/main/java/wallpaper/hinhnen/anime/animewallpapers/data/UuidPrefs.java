/*
 * Holds a per-installation random identifier in the shared preferences file. ensureUuid creates
 * and stores one only when getUuid returns a blank value, so callers should run it before relying
 * on getUuid.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.helpers.AppUtils;

import java.util.UUID;

public class UuidPrefs {

  // ===== Singleton =====
  public static volatile UuidPrefs instance;
  public final SharedPreferences prefs;

  public UuidPrefs(Context context) {
    if (context == null) {
      prefs = null;
    } else {
      prefs = context.getSharedPreferences("wallpaper.hinhnen.anime.animewallpapers", Context.MODE_PRIVATE);
    }
  }

  public static synchronized UuidPrefs getInstance(Context context) {
    if (instance == null) {
      synchronized (UuidPrefs.class) {
        if (instance == null) {
          instance = new UuidPrefs(context);
        }
      }
    }
    return instance;
  }


  public String getUuid() {
    if (prefs == null) {
      return "";
    }
    try {
      return prefs.getString("UUID", "");
    } catch (Exception e) {
      return "";
    }
  }

  public void ensureUuid() {
    if (prefs == null) {
      return;
    }

    if (!AppUtils.getInstance().isNotBlank(this.getUuid())) {
      // apply() updates the in-memory preferences at once, so a getUuid call right after this sees
      // the new value even before it reaches disk.
      String uuid = UUID.randomUUID().toString();
      prefs.edit().putString("UUID", uuid).apply();
    }
  }

}
