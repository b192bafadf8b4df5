/*
 * Pairs a list of SearchMGModel entries with a count and compares by value, without Gson names.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.List;
import java.util.Objects;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

public class SearchAndCountSQLModel {
    public List<SearchMGModel> dataResponse;
    public int total;

    public SearchAndCountSQLModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchAndCountSQLModel that = (SearchAndCountSQLModel) o;
        // List.equals calls SearchMGModel.equals on each pair of elements in order, and two null
        // lists match.
        return total == that.total && Objects.equals(dataResponse, that.dataResponse);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataResponse, total);
    }
}
