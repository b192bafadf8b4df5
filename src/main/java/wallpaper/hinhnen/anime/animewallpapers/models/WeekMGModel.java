/*
 * Gson-mapped week record: a name, an image count, three ordering indexes and a list of recent
 * ImageMGModel entries, with equality and hashing over all six fields.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class WeekMGModel {

    @SerializedName("i_newest")
    public int indexNewest;
    @SerializedName("i_sgg")
    public int indexSuggest;
    @SerializedName("i_top")
    public int indexTop;
    /**
     * Each nested image is parsed as a full ImageMGModel. equals compares the list element by
     * element, so any change in one image makes two weeks unequal.
     */
    @SerializedName("ls_img_recent")
    public List<ImageMGModel> lsImageRecent;
    @SerializedName(value = "n_week")
    public String nameWeek;
    @SerializedName("total")
    public int totalImg;

    public WeekMGModel() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WeekMGModel that = (WeekMGModel) o;
        return totalImg == that.totalImg && indexTop == that.indexTop && indexNewest == that.indexNewest && indexSuggest == that.indexSuggest && Objects.equals(nameWeek, that.nameWeek) && Objects.equals(lsImageRecent, that.lsImageRecent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nameWeek, totalImg, lsImageRecent, indexTop, indexNewest, indexSuggest);
    }
}
