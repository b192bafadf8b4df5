/*
 * Keys a query by its id, page index, title and total, with a TagType that becomes TagType.NONE
 * when null.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import app.model.TagType;

import java.util.Objects;

public class HashCodeDetailModel {
    public int pageIndex;
    public int total;
    public String idQuery;
    public String title;
    public TagType eOneAlbTag;
    /**
     * Only eOneAlbTag is checked. The other values are stored exactly as given.
     */
    public HashCodeDetailModel(String idQuery, int pageIndex, String title, int total, TagType eOneAlbTag) {
        this.idQuery = idQuery;
        this.pageIndex = pageIndex;
        this.title = title;
        this.total = total;

        this.eOneAlbTag = eOneAlbTag==null? TagType.NONE :eOneAlbTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HashCodeDetailModel that = (HashCodeDetailModel) o;
        // eOneAlbTag is left out of equals and hashCode, so two instances that differ only in
        // their tag are equal and hash alike.
        return pageIndex == that.pageIndex && total == that.total && Objects.equals(title, that.title) && Objects.equals(idQuery, that.idQuery);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageIndex, total, title, idQuery);
    }
}
