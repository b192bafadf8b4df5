/*
 * Shows a staggered grid of live video thumbnails mixed with native ad rows. Each
 * LiveVidMGWithAdModel entry's eContentAd value serves as the view type. onCreateViewHolder uses
 * it to inflate either the ad layout with NativeAdRatingViewHolder or the live video layout with
 * LiveVideoViewHolder. onBindViewHolder makes ad rows full span and sends each entry to the holder
 * that matches it. A live video holder loads the thumbnail and reports its model when its thumb
 * button is tapped. setItems swaps lists through a DiffUtil pass, and release recycles the last
 * holder of each kind and drops the listener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.NativeAdRatingViewHolder;
import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.images.ImageUrlHelper;
import app.model.ViewType;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidMGWithAdModel;

public class LiveVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must contain only LiveVidMGWithAdModel entries, because every read casts to that type.
     */
    public final List items              = new ArrayList<>();
    public final com.bumptech.glide.RequestManager glide;
    /**
     * Each LiveVideoViewHolder takes this at creation, so setting it later leaves existing holders
     * with their old value.
     */
    public       LiveVideoClickListener clickListener;
    /**
     * Despite its name, this holds the latest LiveVideoViewHolder, and release recycles only it
     * and adHolder.
     */
    public       LiveVideoViewHolder            imageHolder;
    public       NativeAdRatingViewHolder       adHolder;

    public LiveVideoAdapter(Fragment fragment) {
        // Glide.with(fragment) ties thumbnail loads to the fragment's lifecycle.
        this.glide = com.bumptech.glide.Glide.with(fragment);
    }

    // 전체 리소스 해제
    public void release() {
        if (imageHolder != null) {
            imageHolder.recycle();
            imageHolder = null;
        }
        if (adHolder != null) {
            adHolder.recycle();
            adHolder = null;
        }
        clickListener = null;
    }

    public void setClickListener(LiveVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List newItems) {
        // The diff is taken before items changes, because the callback reads items directly as its
        // old list. newItems must be non-null for addAll.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LiveVideoDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        // Called once items matches the new list, so RecyclerView animates only the rows that
        // differ.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // eContentAd's value doubles as the view type, and ViewType.fromValue reads it back in
        // onCreateViewHolder.
        return ((LiveVidMGWithAdModel) items.get(position)).eContentAd.getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions below zero, such as NO_POSITION (-1), are skipped.
        if (position < 0) { return; }

        final LiveVidMGWithAdModel item = (LiveVidMGWithAdModel) items.get(position);
        // A null entry is skipped, and the holder keeps its previous content.
        if (item == null) { return; }

        // Uses the same test as the branch below, so only rows bound as ads span all columns, and
        // reused holders of other rows return to one column. This applies only when a
        // StaggeredGridLayoutManager laid out the row.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                .setFullSpan(item.eContentAd == ViewType.AD && item.nativeAd != null);
        }

        if (item.eContentAd == ViewType.AD && item.nativeAd != null) {
            if (holder instanceof NativeAdRatingViewHolder) {
                ((NativeAdRatingViewHolder) holder).bind(item.nativeAd);
            }
            // Ad rows stop here and never reach the live video branch.
            return;
        }

        // The instanceof check keeps video data off an ad holder.
        if (holder instanceof LiveVideoViewHolder) {
            ((LiveVideoViewHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // AD view types get the native ad layout, and all others get the live video row.
        if (ViewType.fromValue(viewType) == ViewType.AD) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_native_rating4, parent, false);
            adHolder = new NativeAdRatingViewHolder(view);
            return adHolder;
        }

        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_livevideo_mg, parent, false);
        // The new holder captures the adapter's current listener and request manager.
        imageHolder = new LiveVideoViewHolder(clickListener, glide, view);
        return imageHolder;
    }

    /* -------------------------------------------------- */
    /*  ViewHolder - 라이브 영상 (1 thumb + 1 progress)    */
    /* -------------------------------------------------- */
    public static class LiveVideoViewHolder extends RecyclerView.ViewHolder {
        public LiveVidMGModel model;

        public final com.bumptech.glide.RequestManager glide;
        public       LiveVideoClickListener             clickListener;
        public final ConstraintLayout               container;
        public final ShapeableImageView             thumb;
        public final CircularProgressIndicator      progress;

        public LiveVideoViewHolder(LiveVideoClickListener clickListener,
                            com.bumptech.glide.RequestManager glide,
                            @NonNull View itemView) {
            super(itemView);
            this.glide         = glide;
            this.clickListener = clickListener;

            container = itemView.findViewById(R.id.liveimg_mg);
            thumb     = itemView.findViewById(R.id.thumb);
            progress  = itemView.findViewById(R.id.pbLoading);
            // The loading indicator is shown when the holder is created, and recycle is the only
            // code here that hides it again.
            progress.setVisibility(View.VISIBLE);

            // Taps on the btn_thumb view go to onItemClicked.
            itemView
                .findViewById(R.id.btn_thumb)
                .setOnClickListener(new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        onItemClicked();
                    }
                });
        }

        /**
         * Clears the listener so taps do nothing, removes the container's child views and hides
         * the indicator. model is kept.
         */
        public void recycle() {
            clickListener = null;
            if (container != null) container.removeAllViews();
            if (progress != null) progress.setVisibility(View.INVISIBLE);
        }

        public void bind(LiveVidMGWithAdModel item) {
            if (item == null) return;

            // The listener is given this inner live video model.
            this.model = item.liveVidMGModel;

            // The thumbnail URL is built from the content server and loaded without a size
            // parameter.
            final String thumbUrl = ImageUrlHelper.getInstance().buildUrl(this.model.thumbImage, AppConfig.getInstance().getContentServer());

            glide.load(thumbUrl).into(thumb);
        }

        public void onItemClicked() {
            // Silent when no listener is set or after recycle.
            if (clickListener != null) clickListener.onClick(model);
        }
    }

    public interface LiveVideoClickListener {
        void onClick(LiveVidMGModel item);
    }

    public static class LiveVideoDiffCallback extends DiffUtil.Callback {
        public final List oldItems;
        public final List newItems;

        public LiveVideoDiffCallback(List oldItems, List newItems) {
            // A null old or new list is replaced by an empty one.
            this.oldItems = (oldItems == null) ? new ArrayList<>() : oldItems;
            this.newItems = (newItems == null) ? new ArrayList<>() : newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            // Matched rows whose wrappers are equal are not rebound.
            return ((LiveVidMGWithAdModel) oldItems.get(oldPos)).equals((LiveVidMGWithAdModel) newItems.get(newPos));
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            // Equal hashCode values pair an old row with a new one, and equals then decides
            // whether it changed.
            final int oldHash = ((LiveVidMGWithAdModel) oldItems.get(oldPos)).hashCode();
            final int newHash = ((LiveVidMGWithAdModel) newItems.get(newPos)).hashCode();
            return oldHash == newHash;
        }

        @Override
        public Object getChangePayload(int oldPos, int newPos) {
            // Returns the default null, so changed rows rebind fully.
            return super.getChangePayload(oldPos, newPos);
        }

        @Override
        public int getNewListSize() { return newItems.size(); }

        @Override
        public int getOldListSize() { return oldItems.size(); }
    }
}
