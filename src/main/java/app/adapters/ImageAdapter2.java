/*
 * Shows a staggered grid of images mixed with native ad rows. Each entry is an ImageMGWithAdModel
 * whose eContentAd value also serves as the RecyclerView view type. From that value,
 * onCreateViewHolder picks either the ad layout with NativeAdRatingViewHolder or the image layout
 * with ImageViewHolder. onBindViewHolder lets ad rows span all columns, sends ads to the ad holder
 * and sends images to ImageViewHolder.bind, which loads the thumbnail and sets its aspect ratio
 * from the image's width and height. setItems replaces the list through a DiffUtil pass. release
 * recycles the last holder of each kind and drops the listener.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGWithAdModel;

public class ImageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are cast to ImageMGWithAdModel in getItemViewType, onBindViewHolder and the diff
     * callback, so no other type may be stored.
     */
    public final List items              = new ArrayList<>();
    public final com.bumptech.glide.RequestManager glide;
    /**
     * Copied into each ImageViewHolder when it is created, so it must be set before rows are built
     * to reach them.
     */
    public       ImageClickListener clickListener;
    /**
     * Only the latest holder of each kind is kept here, and release recycles just these two.
     */
    public       ImageViewHolder            imageHolder;
    public       NativeAdRatingViewHolder   adHolder;

    public ImageAdapter2(Fragment fragment) {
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

    public void setClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List newItems) {
        // The diff is computed while items still holds the old rows, since the callback shares
        // that list instead of copying it. A null newItems would make addAll throw.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ImageDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        // Sent after the new entries are in place, so the notified positions match items.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's eContentAd value becomes the view type, and onCreateViewHolder turns it back
        // into a ViewType with fromValue.
        return ((ImageMGWithAdModel) items.get(position)).eContentAd.getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Negative positions such as NO_POSITION (-1) are ignored.
        if (position < 0) { return; }

        final ImageMGWithAdModel item = (ImageMGWithAdModel) items.get(position);
        if (item == null) { return; }

        // The full-span test matches the ad branch below, so a row spans every column exactly when
        // it is bound as an ad. Because holders are reused, every other row is set back to a
        // single column. With a layout manager other than StaggeredGridLayoutManager, this step is
        // skipped.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                .setFullSpan(item.eContentAd == ViewType.AD && item.nativeAd != null);
        }

        if (item.eContentAd == ViewType.AD && item.nativeAd != null) {
            if (holder instanceof NativeAdRatingViewHolder) {
                ((NativeAdRatingViewHolder) holder).bind(item.nativeAd);
            }
            // Returning here keeps ad rows out of the image branch below.
            return;
        }

        // The instanceof check ensures that only an ImageViewHolder is bound with image data.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type chosen in getItemViewType decides the layout. AD gets the native ad layout
        // and every other value gets the image row.
        if (ViewType.fromValue(viewType) == ViewType.AD) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_native_rating4, parent, false);
            adHolder = new NativeAdRatingViewHolder(view);
            return adHolder;
        }

        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_image_mg, parent, false);
        // The holder captures the current clickListener and the shared request manager.
        imageHolder = new ImageViewHolder(clickListener, glide, view);
        return imageHolder;
    }

    /* -------------------------------------------------- */
    /*  ViewHolder - 이미지 (1 thumb + 비율 적용)          */
    /* -------------------------------------------------- */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageMGModel model;

        public final com.bumptech.glide.RequestManager glide;
        public       ImageClickListener             clickListener;
        public final ConstraintLayout               container;
        public final ShapeableImageView             thumb;
        /**
         * The holder keeps one ConstraintSet and reuses it on every bind to rewrite the thumb's
         * ratio constraint.
         */
        public final androidx.constraintlayout.widget.ConstraintSet constraints;

        public ImageViewHolder(ImageClickListener clickListener,
                        com.bumptech.glide.RequestManager glide,
                        @NonNull View itemView) {
            super(itemView);
            this.glide         = glide;
            this.clickListener = clickListener;

            container = itemView.findViewById(R.id.image_mg);
            thumb     = itemView.findViewById(R.id.thumb);

            MaterialButton button = itemView.findViewById(R.id.btn_action);
            constraints = new androidx.constraintlayout.widget.ConstraintSet();

            // The action button is the tap target and forwards to onItemClicked.
            button.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        /**
         * Drops the listener and removes the container's child views. model is left in place, but
         * later taps do nothing.
         */
        public void recycle() {
            clickListener = null;
            if (container != null) container.removeAllViews();
        }

        public void bind(ImageMGWithAdModel item) {
            if (item == null) return;

            // The click listener receives this inner image model, not the wrapper that holds the
            // ad fields.
            this.model = item.imageMGModel;

            // Unlike the album and search rows, no size parameter is appended, so the built URL is
            // loaded as is.
            final String thumbUrl = ImageUrlHelper.getInstance().buildUrl(this.model.thumbImage, AppConfig.getInstance().getContentServer());

            glide.load(thumbUrl).into(thumb);

            // With widthImg 1080 and heightImg 1920, this gives "1080:1920", so the thumb is laid
            // out 1920/1080 times as tall as it is wide.
            String ratio = this.model.widthImg + ":" + this.model.heightImg;
            // Cloning first copies the container's current constraints, so applyTo changes only
            // the ratio rather than replacing everything with an empty set.
            constraints.clone(container);
            constraints.setDimensionRatio(thumb.getId(), ratio);
            constraints.applyTo(container);
        }

        public void onItemClicked() {
            // Does nothing before a listener is set or after recycle.
            if (clickListener != null) clickListener.onClick(model);
        }
    }

    public interface ImageClickListener {
        void onClick(ImageMGModel item);
    }

    public static class ImageDiffCallback extends DiffUtil.Callback {
        public final List oldItems;
        public final List newItems;

        public ImageDiffCallback(List oldItems, List newItems) {
            // A null list is treated as empty, so it has zero rows.
            this.oldItems = (oldItems == null) ? new ArrayList<>() : oldItems;
            this.newItems = (newItems == null) ? new ArrayList<>() : newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            // Equal wrappers keep a matched row as it is, and unequal ones cause it to be rebound.
            return ((ImageMGWithAdModel) oldItems.get(oldPos)).equals((ImageMGWithAdModel) newItems.get(newPos));
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            // Rows are paired by equal hashCode values, and each pair is then checked with equals
            // in areContentsTheSame.
            final int oldHash = ((ImageMGWithAdModel) oldItems.get(oldPos)).hashCode();
            final int newHash = ((ImageMGWithAdModel) newItems.get(newPos)).hashCode();
            return oldHash == newHash;
        }

        @Override
        public Object getChangePayload(int oldPos, int newPos) {
            // The default null payload makes every changed row rebind in full.
            return super.getChangePayload(oldPos, newPos);
        }

        @Override
        public int getNewListSize() { return newItems.size(); }

        @Override
        public int getOldListSize() { return oldItems.size(); }
    }
}
