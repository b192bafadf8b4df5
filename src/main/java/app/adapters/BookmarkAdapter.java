/*
 * Lists bookmarked images in a RecyclerView, with each row loading a thumbnail and sizing it to
 * the image's own width-to-height ratio. New lists arrive through submitList, which diffs them
 * against items and notifies the view. onCreateViewHolder inflates one layout for every row and
 * gives each holder the current listener and the shared Glide manager, and bind then fills the
 * row. A tap on a row's delete button calls the listener with that row's model. release() recycles
 * only the most recently created holder and drops the listener.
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

import app.helpers.AppConfig;
import app.helpers.ClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.images.ImageUrlHelper;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The last holder built by onCreateViewHolder; earlier holders are not tracked.
     */
    @Nullable
    public BookmarkViewHolder holder;
    @Nullable
    public OnBookmarkClickListener listener;
    public final List<BookmarkModel> items = new ArrayList<>();
    /**
     * Built from the fragment with Glide.with, so loads follow that fragment's lifecycle. Every
     * holder shares it.
     */
    public final RequestManager glide;

    public BookmarkAdapter(Fragment fragment) {
        this.glide = Glide.with(fragment);
    }

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
        this.listener = null;
    }

    /**
     * Each holder copies listener when it is created, so set it before the first submitList. A
     * later call reaches only holders created afterwards.
     */
    public void setListener(OnBookmarkClickListener listener) {
        this.listener = listener;
    }

    /**
     * calculateDiff must run before clear() because BookmarkDiffCallback holds items itself as its
     * old list. updatedItems must not be null and must not be items itself.
     */
    public void submitList(List<BookmarkModel> updatedItems) {
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new BookmarkDiffCallback(this.items, updatedItems));
        this.items.clear();
        this.items.addAll(updatedItems);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderTemp, int position) {
        if (position < 0) {
            return;
        }

        BookmarkModel model = items.get(position);
        // The instanceof check skips any other holder type instead of failing on a cast.
        if (model != null && holderTemp instanceof BookmarkViewHolder) {
            BookmarkViewHolder holder = (BookmarkViewHolder) holderTemp;
            holder.bind(model);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark, parent, false);

        holder = new BookmarkViewHolder(listener, glide, convertView);
        return holder;
    }

    public interface OnBookmarkClickListener {
        void onItemClick(BookmarkModel model);
    }

    public static class BookmarkViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public BookmarkModel model;
        @NonNull
        public final RequestManager glide;
        @NonNull
        public final ConstraintLayout container;
        @NonNull
        public final ShapeableImageView thumbView;
        /**
         * One ConstraintSet per holder, reused by each bind.
         */
        @NonNull
        public final ConstraintSet constraintSet;

        @Nullable
        public OnBookmarkClickListener listener;

        public BookmarkViewHolder(@Nullable OnBookmarkClickListener listener,
                                  @NonNull RequestManager glide, @NonNull View itemView) {
            super(itemView);
            this.glide = glide;
            this.listener = listener;
            container = itemView.findViewById(R.id.containerLayout);
            thumbView = itemView.findViewById(R.id.idImageThumb);

            // Only this button is wired to the listener; taps elsewhere on the row are not
            // reported.
            MaterialButton iconDelete = itemView.findViewById(R.id.idBtnDelete);
            constraintSet = new ConstraintSet();

            iconDelete.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        /**
         * The model is kept here. With listener cleared, onItemClicked still calls nothing.
         */
        public void recycle() {
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
        }

        public void bind(BookmarkModel model) {
            if (model == null) return;

            this.model = model;
            final AppConfig appConfig = AppConfig.getInstance();
            // The thumbnail URL comes from ImageUrlHelper, which combines thumbImage with the
            // content server taken from AppConfig.
            String imageDownUrl = ImageUrlHelper.getInstance().buildUrl(model.thumbImage,
                    appConfig.getContentServer());
            // The ratio is width:height. For example, widthImg 1080 and heightImg 1920 give
            // "1080:1920", which becomes thumbView's dimension ratio.
            String ratio = model.widthImg + ":" + model.heightImg;
            glide.load(imageDownUrl).into(thumbView);
            // clone copies the container's current constraints, so applyTo changes only
            // thumbView's ratio and keeps every other constraint.
            constraintSet.clone(container);
            constraintSet.setDimensionRatio(thumbView.getId(), ratio);
            constraintSet.applyTo(container);
        }

        public void onItemClicked() {
            if (listener != null) {
                listener.onItemClick(model);
            }
        }
    }


    /**
     * Null lists count as empty. Rows are matched by equals and treated as unchanged when their
     * hashCode values are equal; getChangePayload gives DiffUtil's default of no payload, so
     * changed rows are rebound in full.
     */
    public static class BookmarkDiffCallback extends DiffUtil.Callback {

        public final List<BookmarkModel> oldItems;
        public final List<BookmarkModel> newItems;

        public BookmarkDiffCallback(List<BookmarkModel> oldItems, List<BookmarkModel> newItems) {
            this.oldItems = oldItems == null ? new ArrayList<>() : oldItems;
            this.newItems = newItems == null ? new ArrayList<>() : newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            BookmarkModel oldItem = oldItems.get(oldItemPosition);
            BookmarkModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            BookmarkModel oldItemHash = oldItems.get(oldItemPosition);
            BookmarkModel newItemHash = newItems.get(newItemPosition);
            return oldItemHash.hashCode() == newItemHash.hashCode();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
