/*
 * Lists folders as thumbnail cards whose color bar and text colors come from the thumbnail's
 * palette. submitList diffs the new folders against the current ones and swaps them in, and
 * onBindViewHolder hands each folder to a FolderViewHolder. The holder loads the thumbnail, fills
 * in name and count, and colors the card. Colors are looked up in TextureIndexCache under the
 * palette-size URL. On a miss the holder downloads that image as a bitmap, runs Palette on it
 * asynchronously, caches the swatch colors and applies them if the view still shows that URL. A
 * thumbnail click reports the bound folder to the listener the holder received when created.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Passed to each holder for thumbnail loads. Palette bitmaps go through a separate Glide
     * manager built from the color bar's context.
     */
    public final RequestManager requestManager;
    public final List<FolderAutoTableModel> items;
    /**
     * Copied into each holder when it is created, so a listener set after holders exist does not
     * reach them.
     */
    public OnFolderClickListener clickListener;
    /**
     * Only the latest holder created; release() recycles this one alone.
     */
    public FolderViewHolder currentHolder;

    public interface OnFolderClickListener {
        void onFolderClick(FolderAutoTableModel folder);
    }

    public FolderAdapter(Fragment fragment) {
        this.items = new ArrayList<>();
        this.requestManager = Glide.with(fragment);
    }

    /**
     * Nulling the listener affects only holders created afterwards. Earlier holders keep their own
     * copy, except the remembered one, whose recycle() clears its listener, its folder and its
     * container children.
     */
    public void release() {
        if (currentHolder != null) {
            currentHolder.recycle();
            currentHolder = null;
        }
        clickListener = null;
    }

    public void setClickListener(OnFolderClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * dataList must be non-null and must not be items itself. The diff must run before
     * items.clear() because the callback reads items directly.
     */
    public void submitList(List<FolderAutoTableModel> dataList) {
        final DiffUtil.DiffResult diffResult =
            DiffUtil.calculateDiff(new FolderDiffCallback(items, dataList));
        items.clear();
        items.addAll(dataList);
        // Notifications fire after the swap so they describe the list the adapter now holds.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) return;
        FolderAutoTableModel folder = items.get(position);
        if (folder == null) return;
        if (holder instanceof FolderViewHolder) {
            ((FolderViewHolder) holder).bind(folder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_root_folder, parent, false);
        // The listener is captured here, and a null one means thumbnail clicks on this holder are
        // ignored.
        currentHolder = new FolderViewHolder(clickListener, requestManager, itemView);
        return currentHolder;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public final RequestManager requestManager;
        public OnFolderClickListener clickListener;
        public final ConstraintLayout container;
        public final ShapeableImageView thumbnail;
        public final TextView nameText;
        public final TextView countText;
        public final View colorBar;
        /**
         * The folder last bound, read at click time; null after recycle().
         */
        public FolderAutoTableModel folder;

        public FolderViewHolder(OnFolderClickListener clickListener, RequestManager requestManager, @NonNull View itemView) {
            super(itemView);
            this.requestManager = requestManager;
            this.container = itemView.findViewById(R.id.container_root);
            this.thumbnail = itemView.findViewById(R.id.thumbnail_image);
            this.nameText = itemView.findViewById(R.id.name_text);
            this.countText = itemView.findViewById(R.id.count_text);
            this.colorBar = itemView.findViewById(R.id.color_bar);
            this.clickListener = clickListener;
            // Only the thumbnail is clickable. onItemClick reads folder when the click happens, so
            // the currently bound folder is sent.
            this.thumbnail.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    onItemClick();
                }
            });
        }

        /**
         * Removing the container's children leaves this holder with no views to bind into
         * afterwards.
         */
        public void recycle() {
            folder = null;
            clickListener = null;
            if (container != null) container.removeAllViews();
        }

        public void bind(FolderAutoTableModel folder) {
            if (folder == null) return;
            this.folder = folder;
            // The built URL is the base for two variants below: one with the image-size parameter
            // for the thumbnail and one with the palette-size parameter for color extraction.
            String linkThumb = ImageUrlHelper.getInstance().buildUrl(
                folder.linkThumb, AppConfig.getInstance().getContentServer());

            if (thumbnail != null) {
                String thumbUrl = AppConfig.getInstance().appendParam(linkThumb, AppConfig.getInstance().getImageSize());
                requestManager.load(thumbUrl).into(thumbnail);
            }
            if (nameText != null) {
                // "%s" prints a null pinName as "null".
                nameText.setText(String.format(Locale.getDefault(), "%s", folder.pinName));
            }
            if (countText != null) {
                // For example, totalImg 12 shows "12 img".
                countText.setText(String.format(Locale.getDefault(), "%d img", folder.totalImg));
            }
            // This palette URL, not the thumbnail URL, is the color cache key, so loadColors, the
            // target and applyPalette must all use the same string.
            String linkPalette = AppConfig.getInstance().appendParam(linkThumb, AppConfig.getInstance().getPaletteSize());
            loadColors(linkPalette);
        }

        public void onItemClick() {
            if (clickListener != null) {
                clickListener.onFolderClick(folder);
            }
        }

        // Uses cached colors for the URL, otherwise loads the bitmap to compute them.
        public final void loadColors(String imagePalette) {
            itemView.setTag(imagePalette); // the URL this holder shows now; a late palette for another is only cached
            // Throughout this holder, -1 is the value treated as "no cached color".
            int backgroundColor = TextureIndexCache.getInstance().getPrimaryIndex(imagePalette);
            // A hit on the primary color applies all three colors now and skips the download. A
            // missing secondary color then falls back to white in the text setters.
            if (backgroundColor != -1) {
                applyBackgroundColor(imagePalette);
                applyCountColor(imagePalette);
                applyNameColor(imagePalette);
            } else {
                if (colorBar != null) {
                    // When colorBar is null no load starts, so a reused card keeps whatever colors
                    // it had before.
                    RequestManager requestManager = Glide
                        .with(colorBar.getContext());
                    RequestBuilder<Bitmap> builder = requestManager
                        .asBitmap()
                        .load(imagePalette)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Each call gets its own target, so a result can arrive after the holder has
                    // been rebound. applyPalette copes by caching first and checking the view tag
                    // before touching any view.
                    builder.into(new CustomTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                      @Nullable Transition<? super Bitmap> transition) {
                            applyBitmap(resource,transition);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition){
                            setBitmapPalette(FolderViewHolder.this,imagePalette,bitmap);
                        }
                    });
                }
            }
        }

        /**
         * Reads the cache again instead of taking a color argument, and falls back to the default
         * background color when the URL has no primary entry.
         */
        public final void applyBackgroundColor(String imagePalette) {
            int backgroundColor = TextureIndexCache.getInstance().getPrimaryIndex(imagePalette);
            if (colorBar != null) {
                if (backgroundColor == -1) {
                    backgroundColor = ContextHelper.getColor(colorBar.getContext(), R.color.color_background_default);
                }
                colorBar.setBackgroundColor(backgroundColor);
            }
        }

        /**
         * Count and name both use the secondary entry, which is the swatch's title text color,
         * with white as the fallback.
         */
        public final void applyCountColor(String imagePalette) {
            int countColor = TextureIndexCache.getInstance().getSecondaryIndex(imagePalette);
            if (countText != null) {
                if (countColor == -1) {
                    countColor = ContextHelper.getColor(countText.getContext(), R.color.colorWhite_main);
                }
                countText.setTextColor(countColor);
            }
        }

        public final void applyNameColor(String imagePalette) {
            int nameColor = TextureIndexCache.getInstance().getSecondaryIndex(imagePalette);
            if (nameText != null) {
                if (nameColor == -1) {
                    nameColor = ContextHelper.getColor(nameText.getContext(), R.color.colorWhite_main);
                }
                nameText.setTextColor(nameColor);
            }
        }

        /**
         * Static bridge from the anonymous target back to the given holder's extractPalette.
         */
        public static void setBitmapPalette(FolderViewHolder holder, String url, Bitmap bitmap){
            holder.extractPalette(url,bitmap);
        }

        public final void extractPalette(String url, Bitmap bitmap) {
            // A null bitmap or a blank URL is ignored, so nothing is cached or applied.
            if (bitmap != null && AppUtils.getInstance().isNotBlank(url)) {
                // Palette's asynchronous generate() delivers its result on the main thread,
                // possibly after this holder shows another folder.
                Palette.from(bitmap).generate(palette -> applyPalette(url, palette));
            }
        }

        private void applyPalette(String url, Palette palette) {
            if (palette == null) return;
            Palette.Swatch swatch;
            // The dominant swatch is preferred, then the vibrant one. If neither exists nothing is
            // cached, so the next bind for this URL downloads and extracts again.
            if(palette.getDominantSwatch()!=null){
                swatch = palette.getDominantSwatch();
            }else{
                swatch = palette.getVibrantSwatch();
            }
            if (swatch != null) {
                // The swatch's RGB becomes the primary entry and its title text color the
                // secondary one; the three apply methods read them back.
                TextureIndexCache.getInstance().putPrimaryIndex(url, swatch.getRgb());
                TextureIndexCache.getInstance().putSecondaryIndex(url, swatch.getTitleTextColor());
                if (!url.equals(itemView.getTag())) return;
                applyBackgroundColor(url);
                applyNameColor(url);
                applyCountColor(url);
            }
        }
    }

    /**
     * Null lists count as empty. Entries match by hashCode and count as unchanged when equals()
     * holds.
     */
    public static class FolderDiffCallback extends DiffUtil.Callback {

        /**
         * In submitList this is the adapter's live items list, so the callback is only valid until
         * that list is cleared.
         */
        public final List<FolderAutoTableModel> oldList;
        public final List<FolderAutoTableModel> newList;

        public FolderDiffCallback(List<FolderAutoTableModel> oldList, List<FolderAutoTableModel> newList) {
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
            // The default payload is null, so a changed folder row is rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
