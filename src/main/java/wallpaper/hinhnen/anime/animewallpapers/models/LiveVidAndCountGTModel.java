/*
 * Gson target pairing a "data" array of live videos with a "total" count. It has no equals
 * override, so instances compare by identity.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveVidAndCountGTModel {
    @SerializedName("data")
    public List<LiveVidMGModel> dataResponse;
    @SerializedName("total")
    public int total;

    public LiveVidAndCountGTModel() {
    }

}
