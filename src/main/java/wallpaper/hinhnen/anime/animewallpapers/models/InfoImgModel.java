/*
 * Holds a display name, an id and a TagType, compared and hashed over all three.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import app.model.TagType;

import java.util.Objects;

public class InfoImgModel {
    public String nameShowView;
    public String idAlbTag;
    public TagType eIsAlbTag;

    /**
     * Unlike in HashCodeDetailModel, a null TagType is stored as null rather than replaced. ==
     * then matches it only with another null.
     */
    public InfoImgModel(TagType eIsAlbTag) {
        this.eIsAlbTag = eIsAlbTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InfoImgModel that = (InfoImgModel) o;
        return Objects.equals(nameShowView, that.nameShowView) && Objects.equals(idAlbTag, that.idAlbTag) && eIsAlbTag == that.eIsAlbTag;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nameShowView, idAlbTag, eIsAlbTag);
    }
}
