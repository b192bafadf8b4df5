/*
 * Lists search entries in a RecyclerView. Each row has a thumbnail, a name, an image count and a
 * colour view whose colour is taken from the thumbnail. bind loads a display-sized thumbnail
 * through the fragment's request manager and then calls loadPalette with a palette-sized URL. If
 * TextureIndexCache already holds colours for that URL, they are applied at once. Otherwise a
 * bitmap is fetched and a Palette is generated in the background, and applyPalette caches the
 * colours, applying them only if the holder still shows that URL. setItems diffs in a new list,
 * and a tap on the thumbnail reports the row's model to the listener.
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
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import compat.ContextHelper;
import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.ClickListener;
import app.helpers.TextureIndexCache;
import app.images.ImageUrlHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are cast to SearchMGModel on every read, so only that type or null may be stored.
     */
    public final List items = new ArrayList<>();
    public final com.bumptech.glide.RequestManager glide;
    /**
     * Each SearchViewHolder copies this when it is created, so it must be set before rows are
     * built.
     */
    public SearchClickListener clickListener;
    /**
     * Only the latest holder created is kept, and release recycles just that one.
     */
    public SearchViewHolder holder;

    public SearchAdapter(Fragment fragment) {
        this.glide = com.bumptech.glide.Glide.with(fragment);
    }

    // 전체 리소스 해제
    public void release() {
        if (holder != null) {
            holder.recycle();
            holder = null;
        }
        clickListener = null;
    }

    public void setClickListener(SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List newItems) {
        // The diff must be computed before clear, since the callback's old list is items itself.
        // newItems must not be null, because addAll throws NullPointerException on null.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SearchDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        // Sent after items holds the new entries, so the reported changes line up with the current
        // list.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Negative positions such as NO_POSITION (-1) bind nothing.
        if (position < 0) {
            return;
        }

        final SearchMGModel item = (SearchMGModel) items.get(position);
        // A null entry leaves the holder's previous content on screen.
        if (item == null) {
            return;
        }

        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).bind(item);
        }
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_search_mg, parent, false);
        holder = new SearchViewHolder(clickListener, glide, view);
        return holder;
    }

    /* ---------------------------------------------------- */
    /*  ViewHolder - Search 화면용 (1 thumb + 1 palette)    */
    /* ---------------------------------------------------- */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchMGModel model;

        public final com.bumptech.glide.RequestManager glide;
        public       SearchClickListener            clickListener;
        public final ConstraintLayout              container;
        public final ShapeableImageView            thumb;
        public final TextView nameText;
        public final TextView countText;
        /**
         * Receives the background colour taken from the thumbnail's palette.
         */
        public final View     colorView;

        public SearchViewHolder(SearchClickListener clickListener,
                         com.bumptech.glide.RequestManager glide,
                         @NonNull View itemView) {
            super(itemView);
            this.glide         = glide;

            container = itemView.findViewById(R.id.image_mg);
            thumb     = itemView.findViewById(R.id.thumb);
            nameText  = itemView.findViewById(R.id.name);
            countText = itemView.findViewById(R.id.count);
            colorView = itemView.findViewById(R.id.view_color);

            this.clickListener = clickListener;
            // The thumbnail itself is the tap target, and it forwards to onItemClicked.
            thumb.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        /**
         * Drops the model and listener so taps do nothing, and removes the container's child
         * views. The cached colours stay in TextureIndexCache.
         */
        public void recycle() {
            model     = null;
            clickListener = null;
            if (container != null) { container.removeAllViews(); }
        }

        public void bind(SearchMGModel item) {
            if (item == null) return;

            this.model = item;

            // thumbUrl is the base URL. The display and palette requests each append their own
            // size parameter to it.
            String thumbUrl = ImageUrlHelper.getInstance().buildUrl(this.model.thumbImage, AppConfig.getInstance().getContentServer());
            if (thumb != null) {
                String sizedUrl = AppConfig.getInstance().appendParam(thumbUrl, AppConfig.getInstance().getImageSize());
                glide.load(sizedUrl).into(thumb);
            }

            if (nameText != null) {
                // With "%s", a null nameSearch is shown as "null".
                nameText.setText(String.format(Locale.getDefault(), "%s", this.model.nameSearch));
            }

            if (countText != null) {
                // For totalImg 7, the count reads "7 img", with digits in the default locale.
                countText.setText(String.format(Locale.getDefault(), "%d img", this.model.totalImg));
            }

            // The palette URL, not the display URL, is the key for the cached colours and the
            // holder's tag.
            loadPalette(AppConfig.getInstance().appendParam(thumbUrl, AppConfig.getInstance().getPaletteSize()));
        }

        // 캐시된 색이 없으면 비트맵을 받아 팔레트를 만든다
        public final void loadPalette(final String thumbUrl) {
            itemView.setTag(thumbUrl); // the URL this holder shows now; a late palette for another is only cached
            // The code treats -1 as no cached colour. On a hit, all three views are coloured from
            // the cache and nothing is fetched.
            if (TextureIndexCache.getInstance().getPrimaryIndex(thumbUrl) != -1) {
                applyBackgroundColor(thumbUrl);
                applyCountColor(thumbUrl);
                applyNameColor(thumbUrl);
                return;
            }

            // Without a colour view, no bitmap is fetched and no colours are cached for this URL.
            if (colorView != null) {
                // Uses a request manager for the colour view's context rather than the adapter's
                // fragment one. It loads a Bitmap and keeps both source and decoded data in the
                // disk cache, so a repeated palette URL can be served from disk.
                com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide
                    .with(colorView.getContext())
                    .asBitmap()
                    .load(thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                // A CustomTarget made without a size receives the bitmap at its original size.
                request.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showBitmap(resource, transition);
                    }

                    // Empty because the target keeps no reference to the bitmap that would need
                    // clearing.
                    @Override public void onLoadCleared(Drawable placeholder) {}

                    public void showBitmap(Bitmap originalBitmap, Transition<? super Bitmap> transition) {
                        // Hands the bitmap and the URL it came from to the palette step. The URL
                        // travels with the bitmap so applyPalette can check that the holder still
                        // shows it.
                        generatePaletteAsync(SearchViewHolder.this, thumbUrl, originalBitmap);
                    }
                });

            }
        }

        /**
         * A static hop back to the holder. The background work happens inside Palette.generate,
         * not here.
         */
        public static void generatePaletteAsync(@NonNull SearchViewHolder holder,
                                         @NonNull String thumbUrl,
                                         @NonNull Bitmap originalBitmap) {
            holder.generatePalette(thumbUrl, originalBitmap);
        }

        public final void generatePalette(@NonNull String thumbUrl, Bitmap originalBitmap) {
            // A null bitmap or a blank URL ends the chain with no colours cached.
            if (originalBitmap == null || !AppUtils.getInstance().isNotBlank(thumbUrl)) {
                return;
            }
            // generate with a listener computes the palette off the main thread and calls
            // applyPalette back on the main thread.
            Palette.from(originalBitmap).generate(palette -> applyPalette(thumbUrl, palette));
        }

        private void applyPalette(@NonNull String thumbUrl, @Nullable Palette palette) {
            // A null palette caches nothing, and the row keeps its current colours.
            if (palette == null) {
                return;
            }

            Palette.Swatch swatchMax;
            // The dominant swatch is preferred and the vibrant one is the fallback. If both are
            // null, nothing is cached or applied.
            if (palette.getDominantSwatch() != null) {
                swatchMax = palette.getDominantSwatch();
            } else {
                swatchMax = palette.getVibrantSwatch();
            }

            if (swatchMax != null) {
                // The swatch's colour is stored as the primary index and its title text colour as
                // the secondary index, both keyed by the palette URL.
                TextureIndexCache.getInstance().putPrimaryIndex(thumbUrl, swatchMax.getRgb());
                TextureIndexCache.getInstance().putSecondaryIndex(thumbUrl, swatchMax.getTitleTextColor());
                // Caching happens before this check, so a holder rebound to another URL still
                // leaves the colours ready for any row that later shows this one.
                if (!thumbUrl.equals(itemView.getTag())) return;
                applyBackgroundColor(thumbUrl);
                applyNameColor(thumbUrl);
                applyCountColor(thumbUrl);
            }
        }

        public void onItemClicked() {
            // Does nothing before a listener is set or after recycle.
            if (clickListener != null) {
                clickListener.onClick(model);
            }
        }

        public final void applyBackgroundColor(@NonNull String url) {
            // A result of -1 counts as uncached, and the default background colour resource is
            // used instead.
            int color = TextureIndexCache.getInstance().getPrimaryIndex(url);
            if (colorView != null) {
                colorView.setBackgroundColor(color == -1 ?
                    ContextHelper.getColor(colorView.getContext(), R.color.color_default_view_background) : color);
            }
        }

        public final void applyNameColor(@NonNull String url) {
            // Without a cached secondary colour, the name falls back to white.
            int color = TextureIndexCache.getInstance().getSecondaryIndex(url);
            if (nameText != null) {
                nameText.setTextColor(color == -1 ?
                    ContextHelper.getColor(nameText.getContext(), R.color.white) : color);
            }
        }

        public final void applyCountColor(@NonNull String url) {
            // The count shares the secondary colour with the name, so both texts always get the
            // same colour.
            int color = TextureIndexCache.getInstance().getSecondaryIndex(url);
            if (countText != null) {
                countText.setTextColor(color == -1 ?
                    ContextHelper.getColor(countText.getContext(), R.color.white) : color);
            }
        }
    }

    public interface SearchClickListener {
        void onClick(SearchMGModel item);
    }

    public static class SearchDiffCallback extends DiffUtil.Callback {
        public final List oldItems;
        public final List newItems;

        public SearchDiffCallback(List oldItems, List newItems) {
            // A null list is treated as an empty list with zero rows.
            this.oldItems = (oldItems == null) ? new ArrayList<>() : oldItems;
            this.newItems = (newItems == null) ? new ArrayList<>() : newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            // Equal models keep a matched row as it is, and unequal ones cause a rebind.
            return ((SearchMGModel)oldItems.get(oldPos)).equals(((SearchMGModel)newItems.get(newPos)));
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            // Rows are paired when their hashCode values match, and equals then decides whether
            // the pair changed.
            final int oldHash = ((SearchMGModel)oldItems.get(oldPos)).hashCode();
            final int newHash = ((SearchMGModel)newItems.get(newPos)).hashCode();
            return oldHash == newHash;
        }

        @Override
        public Object getChangePayload(int oldPos, int newPos) {
            // Returns the default null payload, so changed rows are rebound in full.
            return super.getChangePayload(oldPos, newPos);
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
