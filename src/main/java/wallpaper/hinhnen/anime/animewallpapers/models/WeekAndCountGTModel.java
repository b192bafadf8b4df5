/*
 * Gson target pairing a "data" array of weeks with a "total" count.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeekAndCountGTModel {

    @SerializedName("data")
    public List<WeekMGModel> dataResponse;
    @SerializedName("total")
    public int total;

}
