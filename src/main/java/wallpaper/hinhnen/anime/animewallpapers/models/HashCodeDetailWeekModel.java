/*
 * Keys a query by its id, page index, title and total. Two instances are equal and hash alike
 * exactly when all four values match.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.Objects;

public class HashCodeDetailWeekModel {
    public int pageIndex;
    public int total;
    public String idQuery;
    public String title;

    /**
     * All four values are stored as given, with no null or range checks.
     */
    public HashCodeDetailWeekModel(String idQuery, int pageIndex, String title, int total) {
        this.idQuery = idQuery;
        this.pageIndex = pageIndex;
        this.title = title;
        this.total = total;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HashCodeDetailWeekModel that = (HashCodeDetailWeekModel) o;
        // The string fields may be null, and Objects.equals counts two nulls as equal.
        return pageIndex == that.pageIndex && total == that.total && Objects.equals(title, that.title) && Objects.equals(idQuery, that.idQuery);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageIndex, total, title, idQuery);
    }
}
