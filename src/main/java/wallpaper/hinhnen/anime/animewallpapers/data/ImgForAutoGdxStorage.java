/*
 * Gives the libGDX side access to the auto-wallpaper settings: the current model, the visible id
 * list, shuffle, two durations, the live video name and the resume-video flag. The number and
 * boolean getters catch read errors and return fixed fallbacks of 1.5 and false. The model and the
 * list are parsed from JSON with Gson. clearResumeVideo resets the resume flag that the
 * Android-side storage sets.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Gdx;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;

/**
 * Reads the same keys that ImgForAutoAndroidStorage writes, using the preferences from
 * Gdx. Its only write is clearResumeVideo. Gdx.app is read when the instance
 * is built, so it must be set before the first getInstance.
 */
public class ImgForAutoGdxStorage {

    public final Preferences prefs = Gdx.app.getPreferences("wallpaper.hinhnen.anime.animewallpapers");

    public static volatile ImgForAutoGdxStorage instance;

    public ImgForAutoGdxStorage() {
    }

    public static synchronized ImgForAutoGdxStorage getInstance() {
        if (instance == null) {
            synchronized (ImgForAutoGdxStorage.class) {
                if (instance == null) {
                    instance = new ImgForAutoGdxStorage();
                }
            }
        }
        return instance;
    }

    public FragImgModel getCurrentModel() {
        if (prefs == null) return new FragImgModel();
        try {
            String data = prefs.getString("frag_img_current_model", "");
            // An empty stored value parses to null, so with no model saved callers receive null.
            // Only JSON that fails to parse gives a new FragImgModel.
            return new Gson().fromJson(data, FragImgModel.class);
        } catch (Exception e) {
            return new FragImgModel();
        }
    }

    public List<String> getVisibleList() {
        List<String> list = new ArrayList<>();
        if (prefs == null) return list;
        try {
            String data = prefs.getString("list_img_visible_for_auto", "");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Null from an empty value leaves the new empty list, which the caller may change.
            List<String> temp = new Gson().fromJson(data, type);
            if (temp != null) {
                list = temp;
            }
        } catch (Exception e) {
            // fall back to the empty list
        }
        return list;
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
            // A value stored under another type, or no value at all, gives 1.5.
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

    public String getLiveVideoName() {
        if (prefs == null) return "";
        // Empty when no name has been stored.
        return prefs.getString("live_vid_name_with_extension_current", "");
    }

    public boolean isResumeVideoEnabled() {
        if (prefs == null) return false;
        try {
            // True once enableResumeVideo has run on the Android side, until clearResumeVideo
            // resets it.
            return prefs.getBoolean("is_enable_resume_video", false);
        } catch (Exception e) {
            return false;
        }
    }

    public void clearResumeVideo() {
        if (prefs == null) return;
        // flush writes the change to storage at once, whereas the Android-side setters use apply.
        prefs.putBoolean("is_enable_resume_video", false).flush();
    }



}
