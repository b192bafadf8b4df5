/*
 * Gson target pairing a "data" array of SearchMGModel entries from the table_room package with a
 * "total" count.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

public class SearchAndCountGTModel {
    @SerializedName("data")
    public List<SearchMGModel> dataResponse;
    @SerializedName("total")
    public int total;

}
