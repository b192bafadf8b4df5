/*
 * Wraps one live-video list item that is either a LiveVidMGModel or a native ad, tagged by a
 * ViewType that becomes CONTENT when null is passed.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import java.util.Objects;

import app.model.ViewType;
import com.google.android.gms.ads.nativead.NativeAd;

public class LiveVidMGWithAdModel {

    public ViewType eContentAd;
    public LiveVidMGModel liveVidMGModel;

    public NativeAd nativeAd;

    public LiveVidMGWithAdModel(ViewType eContentAd) {

        this.eContentAd = eContentAd == null ? ViewType.CONTENT : eContentAd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveVidMGWithAdModel that = (LiveVidMGWithAdModel) o;
        // The view type matches by identity. The video and the ad go through Objects.equals, so
        // nulls on both sides match.
        return eContentAd == that.eContentAd && Objects.equals(liveVidMGModel, that.liveVidMGModel) && Objects.equals(nativeAd, that.nativeAd);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eContentAd, liveVidMGModel, nativeAd);
    }

}
