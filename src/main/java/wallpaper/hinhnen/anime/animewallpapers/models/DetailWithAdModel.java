/*
 * Wraps one item of a detail list: either an image or a native ad, tagged by a ViewType (CONTENT
 * when null is passed), plus an integer index.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.Objects;

import app.model.ViewType;
import com.google.android.gms.ads.nativead.NativeAd;

public class DetailWithAdModel {
    public ViewType eContentAd;
    public ImageMGModel imageMGModel;

    public NativeAd nativeAd;

    /**
     * Starts at 0 and is part of equals and hashCode, so the same image at two different indexes
     * gives two unequal items.
     */
    public int indexContent;

    public DetailWithAdModel(ViewType eContentAd) {

        this.eContentAd = eContentAd == null ? ViewType.CONTENT : eContentAd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetailWithAdModel that = (DetailWithAdModel) o;
        return indexContent == that.indexContent && eContentAd == that.eContentAd && Objects.equals(imageMGModel, that.imageMGModel) && Objects.equals(nativeAd, that.nativeAd);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eContentAd, imageMGModel, indexContent, nativeAd);
    }
}
