/*
 * Wraps one album list item that is either an AlbumMGModel or a native ad, tagged by a ViewType
 * that becomes CONTENT when null is passed.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.Objects;

import app.model.ViewType;
import com.google.android.gms.ads.nativead.NativeAd;

public class AlbumMGWithAdModel {

    public ViewType eContentAd;
    public AlbumMGModel albumMGModel;
    public NativeAd nativeAd;

    public AlbumMGWithAdModel(ViewType eContentAd) {

        this.eContentAd = eContentAd == null ? ViewType.CONTENT : eContentAd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumMGWithAdModel that = (AlbumMGWithAdModel) o;
        // Both wrapped objects may be null. Objects.equals treats two nulls as equal, so two empty
        // wrappers of the same type are equal.
        return eContentAd == that.eContentAd && Objects.equals(albumMGModel, that.albumMGModel) && Objects.equals(nativeAd, that.nativeAd);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eContentAd, albumMGModel, nativeAd);
    }


}
