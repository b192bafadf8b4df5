/*
 * Pairs a list of images with a count and compares by value. Unlike ImgAndCountGTModel, it carries
 * no Gson names.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.List;
import java.util.Objects;

public class ImgAndCountSQLModel {
    public List<ImageMGModel> dataResponse;
    public int total;

    public ImgAndCountSQLModel() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImgAndCountSQLModel that = (ImgAndCountSQLModel) o;
        // Two results are equal only if the counts match and the lists hold equal images in the
        // same order.
        return total == that.total && Objects.equals(dataResponse, that.dataResponse);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataResponse, total);
    }
}
