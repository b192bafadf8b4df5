/*
 * Gson target for a response whose "data" array holds images and whose "total" field holds a
 * count.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImgAndCountGTModel {
    @SerializedName("data")
    public List<ImageMGModel> dataResponse;
    @SerializedName("total")
    public int total;
}
