/*
 * Shows a mixed list of week titles, image thumbnails and compact native ads in a RecyclerView,
 * with loaded ads spanning the full row of a staggered grid. setItems diffs a new list against the
 * current one with WeekDiffCallback and dispatches the changes. Each item's ViewType chooses the
 * holder: TITLE rows show a week name with its image total, CONTENT rows load one thumbnail, and
 * AD rows bind a native ad. Title and image holders copy the listener when they are created and
 * report week taps and image taps through it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.NativeAdCompactViewHolder;
import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.images.ImageUrlHelper;
import app.model.ViewType;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterWeekModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterWeekWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;

public class WeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Title rows call onWeekClick with their week and image rows call onImageClick with their
     * image; either value can be null if a tap comes before a bind.
     */
    public interface WeekClickListener {
        void onWeekClick(AdapterWeekModel weekModel);
        void onImageClick(ImageMGModel imageModel);
    }

    /**
     * The list the adapter shows now; setItems replaces its contents in place and the diff reads
     * it as the old list.
     */
    public final List<AdapterWeekWithAdModel> items = new ArrayList<>();

    /**
     * Each field keeps only the most recently created holder of its kind, because
     * onCreateViewHolder overwrites it.
     */
    public NativeAdCompactViewHolder adHolder;
    public ImageViewHolder imageHolder;
    public TitleViewHolder titleHolder;

    /**
     * Read only when a holder is created, so setting it after holders exist does not reach them.
     */
    @Nullable
    public WeekClickListener listener;

    /**
     * Frees the last created ad, image and title holders in turn, clears the fields and drops the
     * listener, so holders created after this get none.
     */
    public void release() {
        if(adHolder != null){
            adHolder.recycle();
            adHolder = null;
        }
        if(imageHolder != null){
            imageHolder.release();
            imageHolder = null;
        }
        if(titleHolder != null) {
            titleHolder.release();
            titleHolder = null;
        }

        this.listener = null;
    }

    public void setListener(@Nullable WeekClickListener listener) {
        this.listener = listener;
    }


    /**
     * The diff is calculated before items is cleared, because the callback's old list is this same
     * items list; clearing first would turn every update into a full insert.
     */
    public void setItems(List<AdapterWeekWithAdModel> newList) {
        WeekDiffCallback diffCallback = new WeekDiffCallback(this.items, newList);
        DiffUtil.DiffResult newResult = DiffUtil.calculateDiff(diffCallback);
        items.clear();
        items.addAll(newList);
        newResult.dispatchUpdatesTo(this);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * onCreateViewHolder maps this value back with ViewType.fromValue.
     */
    @Override
    public int getItemViewType(int position) {
        AdapterWeekWithAdModel item = items.get(position);
        return item.eContentAd.getValue();
    }

    /**
     * Binds by the item's ViewType; the holder class was chosen from the same value in
     * onCreateViewHolder, so each cast matches.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (position < 0) {
            return;
        }

        AdapterWeekWithAdModel item = items.get(position);
        if (item != null) {
            // Loaded ads span every column of the staggered grid
            if(holder.itemView.getLayoutParams () instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams ();
                // Set on every bind, so a recycled holder that spanned the row for an ad returns
                // to one column; an AD item with no nativeAd also stays in one column.
                params.setFullSpan (item.eContentAd == ViewType.AD && item.nativeAd != null);
            }

            if(item.eContentAd == ViewType.CONTENT){
                ((ImageViewHolder)holder).bind(item);
            }else if(item.eContentAd == ViewType.TITLE){
                ((TitleViewHolder)holder).bind(item);
            }else if(item.eContentAd == ViewType.AD){
                ((NativeAdCompactViewHolder)holder).bind(item.nativeAd);
            }

        }
    }

    /**
     * TITLE and AD each get their own layout; every other value, including an unknown one, becomes
     * an image holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewType eType = ViewType.fromValue(viewType);

        if(eType == ViewType.TITLE){

             titleHolder = new TitleViewHolder(listener, LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.wallpaper_week, parent, false)
            );

            return titleHolder;
        }else if(eType == ViewType.AD){

            adHolder = new NativeAdCompactViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.adapter_native_ad_compact, parent, false)
            );

            return adHolder;
        }else{
            imageHolder = new ImageViewHolder(listener, LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.wallpaper_image, parent, false)
            );

            return imageHolder;
        }
    }

    /**
     * Shows a week's name and image total, and reports taps on the whole row container.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final TextView titleText;
        @Nullable
        public WeekClickListener listener;
        @Nullable
        public AdapterWeekModel week;

        public TitleViewHolder(@Nullable WeekClickListener listener, @NonNull View itemView) {
            super(itemView);

            this.listener = listener;

            container = itemView.findViewById(R.id.root_container);
            titleText = itemView.findViewById(R.id.title_week);

            container.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View view) {
                    notifyClick ();
                }
            });
        }

        /**
         * Clears the listener and the week and removes the container's child views, after which
         * taps do nothing.
         */
        public void release() {
            this.listener = null;
            if (container != null) {
                container.removeAllViews();
            }
            week = null;
        }

        /**
         * A null item or a null week returns early, leaving the previous week and text in place.
         * With nameWeek "Week 3" and totalImgOfWeek 40, the title reads "Week 3 (Total: 40)".
         */
        public void bind(AdapterWeekWithAdModel item) {
            if(item == null) {
                return;
            }

            if(item.adapterWeekModel == null) {
                return;
            }

            this.week = item.adapterWeekModel;

            if(titleText != null) {
                titleText.setText(String.format(Locale.getDefault(), "%s (Total: %d)", week.nameWeek, week.totalImgOfWeek));
            }
        }

        /**
         * Passes the last bound week, which is null before any bind or after release.
         */
        public void notifyClick(){
            if(listener != null) {
                listener.onWeekClick(week);
            }
        }

    }


    /**
     * Loads one image thumbnail; taps are taken from the view button, not from the thumbnail.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final ShapeableImageView thumbnail;

        @Nullable
        public WeekClickListener listener;
        @Nullable
        public ImageMGModel image;

        public ImageViewHolder(@Nullable WeekClickListener listener, @NonNull View itemView) {
            super(itemView);

            this.listener = listener;
            container = itemView.findViewById(R.id.root_container);
            thumbnail = itemView.findViewById(R.id.image);

            final MaterialButton viewButton = itemView.findViewById(R.id.button_view);
            viewButton.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View view) {
                    notifyClick ();
                }
            });
        }

        /**
         * Drops the listener and removes the container's child views; image stays set.
         */
        public void release() {
            this.listener = null;

            if (container != null) {
                container.removeAllViews();
            }
        }

        /**
         * A null item, week or image returns early without touching the thumbnail. The URL is the
         * thumbnail path joined to the content server, loaded with no size parameter through a
         * Glide request tied to the thumbnail's context.
         */
        public void bind(AdapterWeekWithAdModel item) {
            if(item == null)
                return;

            if(item.adapterWeekModel == null)
                return;

            if(item.adapterWeekModel.imageMGModel == null)
                return;

            this.image = item.adapterWeekModel.imageMGModel;

            String pathThumb = image.thumbImage;
            String url = ImageUrlHelper.getInstance().buildUrl(pathThumb, AppConfig.getInstance().getContentServer());
            Glide.with (thumbnail.getContext()).load (url).into (thumbnail);
        }

        /**
         * Passes the last bound image, or null if no bind has got that far.
         */
        public void notifyClick(){
            if(listener != null) {
                listener.onImageClick(image);
            }
        }
    }

    /**
     * Uses the same diff rules as the album list: hashCode decides whether two entries are the
     * same item, equals whether their contents match, and a null list counts as empty.
     */
    public static class WeekDiffCallback extends DiffUtil.Callback {

        public final List<AdapterWeekWithAdModel> oldItems;
        public final List<AdapterWeekWithAdModel> newItems;

        public WeekDiffCallback(List<AdapterWeekWithAdModel> oldItems, List<AdapterWeekWithAdModel> newItems) {
            this.oldItems = oldItems == null ? new ArrayList<>() : oldItems;
            this.newItems = newItems == null ? new ArrayList<>() : newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final AdapterWeekWithAdModel oldItem = oldItems.get(oldItemPosition);
            final AdapterWeekWithAdModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final AdapterWeekWithAdModel oldItem = oldItems.get(oldItemPosition);
            final AdapterWeekWithAdModel newItem = newItems.get(newItemPosition);
            return oldItem.hashCode() == newItem.hashCode();
        }

        /**
         * The default null payload makes DiffUtil rebind each changed item in full.
         */
        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }

}
