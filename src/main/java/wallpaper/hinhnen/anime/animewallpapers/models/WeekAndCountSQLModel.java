/*
 * Pairs a list of weeks with a count and compares by value, without Gson names.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.List;
import java.util.Objects;

public class WeekAndCountSQLModel {
    public List<WeekMGModel> dataResponse;
    public int total;

    public WeekAndCountSQLModel() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WeekAndCountSQLModel that = (WeekAndCountSQLModel) o;
        // The counts must match and the lists must hold equal weeks in the same order. Two null
        // lists match.
        return total == that.total && Objects.equals(dataResponse, that.dataResponse);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataResponse, total);
    }
}
