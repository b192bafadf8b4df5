/*
 * Represents one week entry in a list: the week's name, its image count, one ImageMGModel and a
 * ContentField key, with equality over all four fields.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import app.model.ContentField;

import java.util.Objects;

public class AdapterWeekModel {
    public ImageMGModel imageMGModel;
    public String nameWeek;
    /**
     * Defaults to 0 and is part of equals and hashCode alongside the other three fields.
     */
    public int totalImgOfWeek;
    public ContentField eWeek;

    /**
     * A null eWeek becomes ContentField.KEY_NONE, so eWeek is never null after construction.
     */
    public AdapterWeekModel(ContentField eWeek) {
        this.eWeek = eWeek == null ? ContentField.KEY_NONE : eWeek;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdapterWeekModel that = (AdapterWeekModel) o;
        // eWeek is compared by identity with ==. The object fields go through Objects.equals,
        // which treats two nulls as equal.
        return totalImgOfWeek == that.totalImgOfWeek && Objects.equals(imageMGModel, that.imageMGModel) && Objects.equals(nameWeek, that.nameWeek) && eWeek == that.eWeek;
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageMGModel, nameWeek, totalImgOfWeek, eWeek);
    }
}
