/*
 * Wraps one image list item that is either an ImageMGModel or a native ad, tagged by a ViewType
 * that becomes CONTENT when null is passed.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.Objects;

import app.model.ViewType;
import com.google.android.gms.ads.nativead.NativeAd;

public class ImageMGWithAdModel {

    public ViewType eContentAd;
    public ImageMGModel imageMGModel;

    public NativeAd nativeAd;

    public ImageMGWithAdModel(ViewType eContentAd) {

        this.eContentAd = eContentAd == null ? ViewType.CONTENT : eContentAd;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageMGWithAdModel that = (ImageMGWithAdModel) o;
        // Matches the view type by identity, then the ad and the image by Objects.equals, so a
        // null on both sides counts as equal.
        return eContentAd == that.eContentAd && Objects.equals(nativeAd, that.nativeAd) && Objects.equals(imageMGModel, that.imageMGModel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eContentAd, nativeAd, imageMGModel);
    }

}
