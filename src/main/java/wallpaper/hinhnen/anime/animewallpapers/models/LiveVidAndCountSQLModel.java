/*
 * Pairs a list of live videos with a count and compares by value, without Gson names.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.List;
import java.util.Objects;

public class LiveVidAndCountSQLModel {
    public List<LiveVidMGModel> dataResponse;
    public int total;

    public LiveVidAndCountSQLModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveVidAndCountSQLModel that = (LiveVidAndCountSQLModel) o;
        // Lists compare in order, element by element, through LiveVidMGModel.equals. Null lists on
        // both sides count as equal.
        return total == that.total && Objects.equals(dataResponse, that.dataResponse);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataResponse, total);
    }
}
