/*
 * Shows a grid of images mixed with compact native ads. Each row's eContentAd value is its view
 * type. onCreateViewHolder decodes it into a NativeAdCompactViewHolder or an ImageViewHolder,
 * which reuses the item_root_history layout. onBindViewHolder binds the ad or the image and makes
 * ad rows span the full staggered grid. Image holders report taps on their action button, passing
 * the bound ImageMGModel to the listener captured at creation. submitList diffs the new rows
 * against the current ones before swapping, and release() recycles the most recently created
 * holder of each kind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.NativeAdCompactViewHolder;
import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.images.ImageUrlHelper;
import app.model.ViewType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGWithAdModel;

public class ImageAdapter extends RecyclerView.Adapter {
    public final RequestManager requestManager;
    /**
     * Holders copy this at creation, so a listener set later does not reach holders that already
     * exist.
     */
    public OnImageClickListener clickListener;
    public final List<ImageMGWithAdModel> items;
    /**
     * Overwritten by each image holder created, so only the latest is remembered for release().
     */
    public ImageViewHolder imageHolder;
    public NativeAdCompactViewHolder adHolder;

    public ImageAdapter(Fragment fragment) {
        this.items = new ArrayList<>();
        this.requestManager = Glide.with(fragment);
    }

    /**
     * Recycles only the two remembered holders. Nulling the listener affects holders created
     * afterwards, while earlier image holders keep their own copy.
     */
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

    public interface OnImageClickListener {
        void onImageClick(ImageMGModel image);
    }

    public void setClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * dataList must be non-null and must not be items itself. The diff runs before items.clear()
     * because the callback reads items directly.
     */
    public void submitList(List<ImageMGWithAdModel> dataList) {
        final DiffUtil.DiffResult diffResult =
            DiffUtil.calculateDiff(new ImageDiffCallback(items, dataList));
        items.clear();
        items.addAll(dataList);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ImageMGWithAdModel item = items.get(position);
        // Every entry and its eContentAd must be non-null, since both are dereferenced here;
        // ViewType.fromValue decodes the value in onCreateViewHolder.
        return item.eContentAd.getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) return;
        ImageMGWithAdModel item = items.get(position);

        if (item == null) return;
        // Ads take the full width of a staggered grid.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // This is set on every bind because holders are reused, so a holder moved onto an
            // image row drops back to a single column.
            layoutParams.setFullSpan(item.eContentAd == ViewType.AD && item.nativeAd != null);
        }

        // An AD row with a null nativeAd skips this branch and is not full span. It then reaches
        // the image check below, which binds only when the holder is an ImageViewHolder.
        if(item.eContentAd == ViewType.AD && item.nativeAd != null){
            if(holder instanceof NativeAdCompactViewHolder){
                ((NativeAdCompactViewHolder)holder).bind(item.nativeAd);
            }
            return;
        }
        if (holder instanceof ImageViewHolder) ((ImageViewHolder)holder).bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type that does not decode to AD gets an image holder.
        if (ViewType.fromValue(viewType) == ViewType.AD) {
            adHolder = new NativeAdCompactViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_native_ad_compact, parent, false));
            return adHolder;
        } else {
            // The inflated layout must provide container_root, thumbnail_image and action_bt,
            // which ImageViewHolder looks up.
            imageHolder = new ImageViewHolder(clickListener, requestManager,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_root_history, parent, false));
            return imageHolder;
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final RequestManager requestManager;
        public final ShapeableImageView thumbnail;
        public final ConstraintLayout container;
        public final ConstraintSet constraintSet;
        public OnImageClickListener clickListener;
        /**
         * The image part of the row last bound, read by onItemClick at click time.
         */
        public ImageMGModel image;

        public ImageViewHolder(OnImageClickListener clickListener,
             RequestManager requestManager, @NonNull View itemView) {
            super(itemView);
            this.requestManager = requestManager;
            this.clickListener = clickListener;
            container = itemView.findViewById(R.id.container_root);
            thumbnail = itemView.findViewById(R.id.thumbnail_image);
            MaterialButton actionBt = itemView.findViewById(R.id.action_bt);
            constraintSet = new ConstraintSet();
            // Only the action button reports clicks, and it sends whatever image is bound when the
            // tap happens.
            actionBt.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    onItemClick();
                }
            });
        }

        public void recycle() {
            clickListener = null;
            if (container != null) container.removeAllViews();
        }

        public void bind(ImageMGWithAdModel data) {
            if (data == null) return;
            // Non-ad rows must carry a non-null imageMGModel, since the next line dereferences it.
            this.image = data.imageMGModel;
            String linkThumb = ImageUrlHelper.getInstance().buildUrl(image.thumbImage, AppConfig.getInstance().getContentServer());
            requestManager.load(linkThumb).into(thumbnail);

            // For example, 1080 and 1920 give "1080:1920". Cloning first keeps the container's
            // other constraints, so applying changes only the thumbnail's ratio.
            String ratio = image.widthImg + ":" + image.heightImg;
            constraintSet.clone(container);
            constraintSet.setDimensionRatio(thumbnail.getId(), ratio);
            constraintSet.applyTo(container);
        }

        public void onItemClick() {
            if(clickListener!=null){
                clickListener.onImageClick(image);
            }
        }

    }

    /**
     * Null lists count as empty. Entries match by hashCode and count as unchanged when equals()
     * holds.
     */
    public static class ImageDiffCallback extends DiffUtil.Callback {

        public final List<ImageMGWithAdModel> oldList;
        public final List<ImageMGWithAdModel> newList;

        /**
         * In submitList this is the adapter's live items list, so the callback is only valid until
         * that list is cleared.
         */
        public ImageDiffCallback(List<ImageMGWithAdModel> oldList, List<ImageMGWithAdModel> newList) {
            this.oldList = oldList == null ? new ArrayList<>() : oldList;
            this.newList = newList == null ? new ArrayList<>() : newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return (oldList.get(oldItemPosition)).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).hashCode() == newList.get(newItemPosition).hashCode();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so a changed row is rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

}
