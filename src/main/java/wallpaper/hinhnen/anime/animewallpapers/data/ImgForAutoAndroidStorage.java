/*
 * Stores the auto-wallpaper settings in the app's private SharedPreferences file. These are the
 * current FragImgModel as JSON, a deduplicated list of visible image ids as a JSON array, the
 * folder and live video names, shuffle, two float durations and a resume-video flag. getInstance
 * keeps one instance. With a null context prefs is null, every getter returns its fallback, and
 * every setter does nothing. Writes use apply, so they reach memory at once and disk in the
 * background.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;

public class ImgForAutoAndroidStorage {
    public final SharedPreferences prefs;

    public static volatile ImgForAutoAndroidStorage instance;

    public ImgForAutoAndroidStorage(Context context) {
        // RewardedAdsStorage opens this same file name, so keys must stay distinct across both
        // classes.
        prefs = context == null ? null : context.getSharedPreferences("wallpaper.hinhnen.anime.animewallpapers", Context.MODE_PRIVATE);
    }

    public static synchronized ImgForAutoAndroidStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (ImgForAutoAndroidStorage.class) {
                if (instance == null) {
                    instance = new ImgForAutoAndroidStorage(context);
                }
            }
        }
        return instance;
    }

    public FragImgModel getCurrentModel() {
        if (prefs == null) return new FragImgModel();
        try {
            String data = prefs.getString("frag_img_current_model", "");
            // Gson turns the empty default into null, so with nothing saved this returns null
            // rather than an empty model. Only unreadable JSON falls back to a new FragImgModel.
            return new Gson().fromJson(data, FragImgModel.class);
        } catch (Exception e) {
            return new FragImgModel();
        }
    }

    public void setCurrentModel(FragImgModel model) {
        if (prefs == null) return;
        Gson gson = new Gson();
        if (model != null) {
            // A null model is ignored, so the previously stored model stays.
            prefs.edit().putString("frag_img_current_model", gson.toJson(model)).apply();
        }
    }

    public List<String> getVisibleList() {
        List<String> list = new ArrayList<>();
        if (prefs == null) return list;
        try {
            String data = prefs.getString("list_img_visible_for_auto", "");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Gson yields null for the empty default, which keeps the fresh empty list. Either way
            // the caller gets a list of its own that it may change.
            List<String> temp = new Gson().fromJson(data, type);
            if (temp != null) {
                list = temp;
            }
        } catch (Exception e) {
            // fall back to the empty list
        }
        return list;
    }

    public String getFolderName() {
        if (prefs == null) return "";
        return prefs.getString("name_folder_current_auto", "");
    }

    public boolean isShuffle() {
        if (prefs == null) return false;
        try {
            return prefs.getBoolean("is_shuffle", false);
        } catch (Exception e) {
            return false;
        }
    }

    public float getDurationAnimation() {
        if (prefs == null) return 1.5f;
        try {
            // getFloat throws if the key holds another type; that case and a missing key both give
            // 1.5.
            return prefs.getFloat("duration_animation", 1.50f);
        } catch (Exception e) {
            return 1.5f;
        }
    }

    public float getImageDisplayDuration() {
        if (prefs == null) return 1.5f;
        try {
            return prefs.getFloat("image_display_duration", 1.50f);
        } catch (Exception e) {
            return 1.5f;
        }
    }

    public void setShuffle(boolean isShuffle) {
        if (prefs == null) return;
        prefs.edit().putBoolean("is_shuffle", isShuffle).apply();
    }

    public void setDurationAnimation(float duration) {
        if (prefs == null) return;
        prefs.edit().putFloat("duration_animation", duration).apply();
    }

    public void setImageDisplayDuration(float duration) {
        if (prefs == null) return;
        prefs.edit().putFloat("image_display_duration", duration).apply();
    }


    public void enableResumeVideo() {
        if (prefs == null) return;
        // Only ever sets the flag to true; ImgForAutoGdxStorage reads it and clears it back to
        // false.
        prefs.edit().putBoolean("is_enable_resume_video", true).apply();
    }


    public void setVisibleList(List<String> newList) {
        if (prefs == null) return;
        Gson gson = new Gson();
        if (newList != null && newList.size() > 0) {
            // A null or empty list is never written, so this cannot clear the stored list. The
            // LinkedHashSet drops repeats and keeps first-seen order: [a, b, a] is stored as
            // ["a","b"].
            prefs.edit().putString("list_img_visible_for_auto", gson.toJson(new ArrayList<>(new LinkedHashSet<>(newList)))).apply();// Prevent duplicate elements
        }
    }

    public void setFolderName(String name_folder) {
        if (prefs == null) return;
        prefs.edit().putString("name_folder_current_auto", name_folder).apply();
    }
    public void setLiveVideoName(String liveVideoName) {
        if (prefs == null) return;
        prefs.edit().putString("live_vid_name_with_extension_current", liveVideoName).apply();
    }


    public void addVisibleItem(String id) {
        if (prefs == null) return;
        List<String> visibleList = getVisibleList();
        // A null id becomes the text "null". An id already present leaves the stored list
        // unchanged after deduplication.
        visibleList.add("" + id);
        setVisibleList(visibleList);
    }
}
