/*
 * Pairs a list of albums with a count and compares by value, like AlbAndCountGTModel but without
 * Gson names.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.List;
import java.util.Objects;

public class AlbAndCountSQLModel {
    public List<AlbumMGModel> dataResponse;
    public int total;

    public AlbAndCountSQLModel() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbAndCountSQLModel that = (AlbAndCountSQLModel) o;
        // Lists compare element by element in order, so the same albums in another order are not
        // equal.
        return total == that.total && Objects.equals(dataResponse, that.dataResponse);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataResponse, total);
    }
}
