/*
 * Holds the headline view of one ad row in a RecyclerView list; bind fills it from a loaded
 * NativeAd, and recycle empties it so a reused row never shows an earlier ad's headline.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * A native ad in one list row: its headline.
 */
public class NativeAdCompactViewHolder extends RecyclerView.ViewHolder {
    public final TextView headlineView;

    public NativeAdCompactViewHolder(@NonNull View itemView) {
        super(itemView);
        headlineView = itemView.findViewById(R.id.ad_headline);
    }

    public void bind(NativeAd nativeAd) {
        // With no ad, the row keeps whatever text it last showed.
        if (nativeAd == null) return;
        headlineView.setText(nativeAd.getHeadline());
    }

    public void recycle() {
        headlineView.setText(null);
    }
}
