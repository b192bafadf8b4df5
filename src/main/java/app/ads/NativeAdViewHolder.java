/*
 * Holds the headline and body views of a full-page ad in the image viewer's RecyclerView; bind
 * copies both texts from a NativeAd and recycle blanks both, so a reused page never keeps an
 * earlier ad's text.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * A native ad on a whole page of the image viewer: its headline and body.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public final TextView headlineView;
    public final TextView bodyView;

    public NativeAdViewHolder(@NonNull View itemView) {
        super(itemView);
        headlineView = itemView.findViewById(R.id.ad_headline);
        bodyView = itemView.findViewById(R.id.ad_body);
    }

    public void bind(NativeAd nativeAd) {
        // With no ad, both views keep whatever they showed before.
        if (nativeAd == null) return;
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
    }

    public void recycle() {
        headlineView.setText(null);
        bodyView.setText(null);
    }
}
