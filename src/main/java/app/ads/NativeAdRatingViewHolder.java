/*
 * Holds an ad cell's headline and star-rating views for a RecyclerView grid; bind copies the
 * NativeAd's headline and rating into them, and recycle clears the headline when the cell is
 * reused.
 */
package app.ads;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * A native ad in a grid cell: its headline and, when the ad has one, its star rating.
 */
public class NativeAdRatingViewHolder extends RecyclerView.ViewHolder {
    public final TextView headlineView;
    public final RatingBar starsView;

    public NativeAdRatingViewHolder(@NonNull View itemView) {
        super(itemView);
        headlineView = itemView.findViewById(R.id.ad_headline);
        starsView = itemView.findViewById(R.id.ad_stars);
    }

    public void bind(NativeAd nativeAd) {
        if (nativeAd == null) return;
        headlineView.setText(nativeAd.getHeadline());
        Double stars = nativeAd.getStarRating();
        // Visibility is set on both branches because a reused cell may have hidden the bar for an
        // earlier ad that had no rating; without this, a rated ad could stay hidden.
        starsView.setVisibility(stars == null ? View.GONE : View.VISIBLE);
        if (stars != null) starsView.setRating(stars.floatValue());
    }

    public void recycle() {
        headlineView.setText(null);
    }
}
