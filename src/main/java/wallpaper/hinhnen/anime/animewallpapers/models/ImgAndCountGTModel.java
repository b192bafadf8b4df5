package wallpaper.hinhnen.anime.animewallpapers.models;

import json.SerializedName;

import java.util.List;

/**
 * Image page as received. "total" is read separately from the length of "data".
 */
public class ImgAndCountGTModel {
    @SerializedName("data")
    public List<ImageMGModel> dataResponse;
    @SerializedName("total")
    public int total;
}
