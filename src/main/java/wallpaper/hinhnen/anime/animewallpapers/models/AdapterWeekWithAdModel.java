/*
 * Wraps one list item that is either a week entry or a native ad, tagged by a ViewType. A null
 * type passed to the constructor falls back to ViewType.CONTENT.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.Objects;

import app.model.ViewType;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdapterWeekWithAdModel {
    public ViewType eContentAd;
    public AdapterWeekModel adapterWeekModel;
    public NativeAd nativeAd;


    public AdapterWeekWithAdModel(ViewType eContentAd) {

        this.eContentAd = eContentAd == null ? ViewType.CONTENT : eContentAd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdapterWeekWithAdModel that = (AdapterWeekWithAdModel) o;
        // Equal only when the view types are identical and both the week model and the ad are
        // equal by Objects.equals.
        return eContentAd == that.eContentAd && Objects.equals(adapterWeekModel, that.adapterWeekModel) && Objects.equals(nativeAd, that.nativeAd);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eContentAd, adapterWeekModel, nativeAd);
    }
}
