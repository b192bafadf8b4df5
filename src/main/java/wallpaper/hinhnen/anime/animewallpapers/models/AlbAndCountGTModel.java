/*
 * Gson target for a response whose "data" array holds albums and whose "total" field holds a
 * count.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlbAndCountGTModel {

    @SerializedName("data")
    public List<AlbumMGModel> dataResponse;
    @SerializedName("total")
    public int total;

}
