/*
 * Shows albums and native ads in one RecyclerView list, laid out so that loaded ads take the full
 * row of a staggered grid. The owner passes a fragment, may set a click listener, and then passes
 * whole lists to setItems, which diffs them against the current list with AlbumDiffCallback and
 * dispatches the changes. Each item's ViewType value is its view type, and it picks between a
 * rating ad holder and an AlbumViewHolder. Album holders load the thumbnail, then colour the bar,
 * title and count from a palette cached per palette URL in TextureIndexCache. When no palette is
 * cached, they extract one from a second, palette-sized image load.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.NativeAdRatingViewHolder;
import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.ClickListener;
import app.helpers.TextureIndexCache;
import app.images.ImageUrlHelper;
import app.model.ViewType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGWithAdModel;

public class AlbumAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the album model of the tapped thumbnail, which can be null if a tap comes before
     * any bind.
     */
    public interface AlbumClickListener {
        void onAlbumClick(AlbumMGModel albumModel);
    }

    /**
     * The list the adapter shows now; setItems replaces its contents in place, and the diff
     * callback reads it as the old list.
     */
    public final List<AlbumMGWithAdModel> items = new ArrayList<>();
    /**
     * Copied into each AlbumViewHolder when it is created, so a listener set later reaches only
     * holders created after that.
     */
    @Nullable
    public AlbumClickListener listener;
    /**
     * Request manager tied to the fragment's lifecycle by Glide.with, shared by all album holders
     * for thumbnail loads.
     */
    public final RequestManager glide;

    /**
     * Each field keeps only the most recently created holder of its kind, because
     * onCreateViewHolder overwrites it on each creation; release acts on just these two.
     */
    public NativeAdRatingViewHolder adHolder;
    public AlbumViewHolder contentHolder;

    public AlbumAdapter2(Fragment fragment){
        glide = Glide.with(fragment);
    }


    /**
     * Recycles the last created album and ad holders, clears both fields and drops the adapter's
     * listener, so holders created after this get none.
     */
    public void release() {
        if(contentHolder != null) {
            contentHolder.recycle();
            contentHolder = null;
        }
        if(adHolder != null){
            adHolder.recycle();
            adHolder = null;
        }

        this.listener = null;
    }

    public void setListener(@Nullable AlbumClickListener listener) {
        this.listener = listener;
    }

    /**
     * The diff must be calculated before items is cleared: the callback holds this same list as
     * its old list, so clearing first would diff against an empty list and dispatch a full insert
     * instead of the real moves and changes.
     */
    public void setItems(List<AlbumMGWithAdModel> newList) {
        AlbumDiffCallback diffCallback = new AlbumDiffCallback(this.items, newList);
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
     * onCreateViewHolder turns this value back with ViewType.fromValue, which is why the holder
     * casts in onBindViewHolder match the item.
     */
    @Override
    public int getItemViewType(int position) {
        AlbumMGWithAdModel item = items.get(position);
        return item.eContentAd.getValue();
    }

    /**
     * Sets the grid span, then binds by the item's ViewType; an item of any other type gets its
     * span set but is not bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }

        AlbumMGWithAdModel item = items.get(position);
        if (item != null) {
            // Loaded ads span every column of the staggered grid
            if(holder.itemView.getLayoutParams () instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams ();
                // Set on every bind, not only for ads, so a recycled holder that spanned the row
                // for an ad goes back to one column; an AD item whose nativeAd is null also stays
                // in one column.
                params.setFullSpan (item.eContentAd == ViewType.AD && item.nativeAd != null);
            }

            if(item.eContentAd == ViewType.CONTENT){
                ((AlbumViewHolder) holder).bind(item);
            }else if(item.eContentAd == ViewType.AD){
                ((NativeAdRatingViewHolder)holder).bind(item.nativeAd);
            }
        }
    }

    /**
     * AD inflates the rating ad layout; every other value, including an unknown one, falls through
     * to an album holder, which takes the listener and request manager as they are at this moment.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewType eType = ViewType.fromValue(viewType);
        if(eType == ViewType.AD){
            adHolder = new NativeAdRatingViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.adapter_native_ad_rating, parent, false)
            );

            return adHolder;
        }else{
            contentHolder = new AlbumViewHolder(listener, glide, LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.wallpaper_album, parent, false)
            );

            return contentHolder;
        }
    }

    /**
     * Binds one album: its thumbnail, name, image count and colours taken from the thumbnail's
     * palette. Taps on the thumbnail go to its listener.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final ShapeableImageView thumbnail;
        public final TextView title;
        public final TextView imageCount;
        public final View colorBar;

        @Nullable
        public AlbumClickListener listener;
        @Nullable
        public AlbumMGModel album;

        public final RequestManager glide;

        /**
         * Views are looked up once here; the thumbnail's click handler reads album and listener at
         * tap time, so it follows later binds and recycle.
         */
        public AlbumViewHolder(@Nullable AlbumClickListener listener, RequestManager glide, @NonNull View itemView) {
            super(itemView);

            this.glide = glide;
            container = itemView.findViewById(R.id.album_container);
            thumbnail = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title_album);
            imageCount = itemView.findViewById(R.id.image_count);
            colorBar = itemView.findViewById(R.id.line);

            this.listener = listener;
            thumbnail.setOnClickListener(new ClickListener() {
                @Override
                public void handleClick(View view) {
                    onItemClick ();
                }
            });
        }

        /**
         * After this, taps do nothing because the listener is null, and the container has no child
         * views left.
         */
        public void recycle() {
            this.album = null;
            this.listener = null;
            if (container != null) {
                container.removeAllViews();
            }
        }

        /**
         * Two URLs come from one base. The thumbnail is loaded with the image-size parameter,
         * while the palette-size URL feeds the colour load and is also the colour cache key. A
         * null item leaves the previous album and views unchanged.
         */
        public void bind(AlbumMGWithAdModel item) {
            if(item == null) {
                return;
            }
            this.album = item.albumMGModel;

            String url = ImageUrlHelper.getInstance().buildUrl(album.thumbImage, AppConfig.getInstance().getContentServer());

            if(thumbnail != null) {
                String builderUrl = AppConfig.getInstance().appendParam(url, AppConfig.getInstance().getImageSize());
                glide.load (builderUrl).into (thumbnail);
            }

            if(title != null) {
                title.setText(String.format(Locale.getDefault(), "%s", album.nameAlbum));
            }

            if(imageCount != null){
                // With totalImg 12 the count reads "12 img"; the digits follow the device's
                // default locale.
                imageCount.setText(String.format(Locale.getDefault(), "%d img", album.totalImg));
            }
            loadColors(AppConfig.getInstance().appendParam(url, AppConfig.getInstance().getPaletteSize()));
        }


        // Applies cached colours for the image, or loads the bitmap to extract them first
        public final void loadColors(String url) {
            itemView.setTag(url); // the URL this holder shows now; a late palette for another is only cached
            // The code reads -1 as no cached colour for this URL; any other value means the
            // palette was already extracted, so all three views are painted at once without
            // loading the bitmap.
            int index = TextureIndexCache.getInstance().getPrimaryIndex(url);
            if (index != -1) {
                applyBackgroundColor(url);
                applyCountColor(url);
                applyTitleColor(url);
            } else if (colorBar != null) {
                // This load uses the colour bar's context, not the adapter's request manager.
                // Because the target is not tied to this holder, the result is cached even if the
                // holder has since been rebound, and then paints only a holder still on this URL.
                Glide
                        .with(colorBar.getContext())
                        .asBitmap()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                cacheBitmap(AlbumViewHolder.this, url, resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Nothing is held on to, so there is nothing to clear
                            }
                        });
            }
        }

        /**
         * Static entry used by the Glide target; it hands the bitmap and the URL it was loaded for
         * to the given holder.
         */
        public static void cacheBitmap(AlbumViewHolder holder, final String path, Bitmap bitmap) {
            holder.extractPalette(path, bitmap);
        }


        /**
         * A null bitmap or a path that AppUtils.isNotBlank rejects stops here with nothing cached.
         * Palette.generate with a listener runs the extraction off the main thread and calls
         * applyPalette back on it.
         */
        public final void extractPalette(final String path, Bitmap bitmap) {
            if (bitmap == null || !AppUtils.getInstance().isNotBlank(path)) {
                return;
            }
            Palette.from(bitmap).generate(palette -> applyPalette(path, palette));
        }

        /**
         * Caches the swatch colours under path before the tag check, so the next bind of the same
         * URL finds them even if this holder now shows another album. If neither swatch exists
         * nothing is cached, and each later bind of that URL loads the bitmap again.
         */
        private void applyPalette(String path, Palette palette) {
            if(palette == null) {
                return;
            }
            Palette.Swatch swatch;
            // The dominant swatch is preferred. The vibrant one is used only when it is null.
            if (palette.getDominantSwatch() != null) {
                swatch = palette.getDominantSwatch();
            } else {
                swatch = palette.getVibrantSwatch();
            }
            if (swatch == null) {
                return;
            }
            TextureIndexCache.getInstance().putPrimaryIndex(path, swatch.getRgb());
            TextureIndexCache.getInstance().putSecondaryIndex(path, swatch.getTitleTextColor());
            // Paints only when the tag set by loadColors still equals this path; a holder that was
            // rebound keeps the colours of its newer album.
            if (!path.equals(itemView.getTag())) return;
            applyBackgroundColor(path);
            applyTitleColor(path);
            applyCountColor(path);
        }

        /**
         * Paints the colour bar with the cached swatch colour, or with R.color.overlay when the
         * cache returns -1.
         */
        public final void applyBackgroundColor(String path) {
            int index = TextureIndexCache.getInstance().getPrimaryIndex(path);
            if(index == -1) {
                if(colorBar != null) {
                    index = ContextCompat.getColor(colorBar.getContext(), R.color.overlay);
                }
            }
            if(colorBar != null) {
                colorBar.setBackgroundColor(index);
            }
        }


        /**
         * Uses the secondary index, which holds the swatch's title text colour, with
         * R.color.secondary_swatch_text as the fallback when the cache returns -1.
         */
        public final void applyTitleColor(String path) {
            int index = TextureIndexCache.getInstance().getSecondaryIndex(path);
            if(index == -1) {
                if(title != null) {
                    index = ContextCompat.getColor(title.getContext(), R.color.secondary_swatch_text);
                }
            }

            if(title != null) {
                title.setTextColor(index);
            }
        }

        /**
         * Reads the same cached colour and fallback as the title, so the count matches the title.
         */
        public final void applyCountColor(String path) {
            int index = TextureIndexCache.getInstance().getSecondaryIndex(path);
            if(index == -1) {
                if(imageCount != null) {
                    index = ContextCompat.getColor(imageCount.getContext(), R.color.secondary_swatch_text);
                }
            }

            if(imageCount != null) {
                imageCount.setTextColor(index);
            }
        }

        /**
         * Sends whichever album was bound last; before any bind or after recycle, that album is
         * null or the listener is gone.
         */
        public void onItemClick(){
            if(listener != null){
                listener.onAlbumClick(album);
            }
        }

    }

    /**
     * Compares by hashCode to decide whether two entries are the same item and by equals to decide
     * whether their contents match. An item with the same hash but unequal fields is reported as
     * changed in place rather than removed and inserted. A null list is read as empty.
     */
    public static class AlbumDiffCallback extends DiffUtil.Callback {

        public final List<AlbumMGWithAdModel> oldItems;
        public final List<AlbumMGWithAdModel> newItems;

        public AlbumDiffCallback(List<AlbumMGWithAdModel> oldItems, List<AlbumMGWithAdModel> newItems) {
            this.oldItems = oldItems == null ? new ArrayList<>() : oldItems;
            this.newItems = newItems == null ? new ArrayList<>() : newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final AlbumMGWithAdModel oldItem = oldItems.get(oldItemPosition);
            final AlbumMGWithAdModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final AlbumMGWithAdModel oldItem = oldItems.get(oldItemPosition);
            final AlbumMGWithAdModel newItem = newItems.get(newItemPosition);
            return oldItem.hashCode() == newItem.hashCode();
        }

        /**
         * DiffUtil.Callback's default returns null, so every changed item is rebound in full.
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
