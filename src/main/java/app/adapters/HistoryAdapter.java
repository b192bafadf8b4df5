/*
 * Shows HistoryModel entries as thumbnails sized to each image's stored width and height.
 * submitList diffs the new entries against the current rows and swaps them in. onBindViewHolder
 * passes each entry to a HistoryViewHolder, which loads the thumbnail through the fragment-bound
 * Glide manager and sets the thumbnail's dimension ratio. A tap on the row's action button reports
 * the bound entry to the listener the holder received when created. release() recycles only the
 * most recently created holder.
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
import app.images.ImageUrlHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

public class HistoryAdapter extends RecyclerView.Adapter {

    public final RequestManager requestManager;
    public final List<HistoryModel> items;
    /**
     * Holders copy this at creation, so setting it after holders exist does not reach them.
     */
    public OnHistoryClickListener clickListener;
    public HistoryViewHolder currentHolder;

    public HistoryAdapter(Fragment fragment) {
        this.items = new ArrayList<>();
        this.requestManager = Glide.with(fragment);
    }

    /**
     * Nulling the listener affects only holders created afterwards. Earlier holders keep their own
     * copy unless they are the remembered one, whose recycle() clears it.
     */
    public void release() {
        if (currentHolder != null) {
            currentHolder.recycle();
            currentHolder = null;
        }
        clickListener = null;
    }

    public void setClickListener(OnHistoryClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * dataList must be non-null and must not be items itself. The diff runs before items.clear()
     * because the callback reads items directly.
     */
    public void submitList(List<HistoryModel> dataList) {
        final DiffUtil.DiffResult diffResult =
            DiffUtil.calculateDiff(new HistoryDiffCallback(items, dataList));
        items.clear();
        items.addAll(dataList);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) return;
        HistoryModel history = items.get(position);
        if (history == null) return;
        if (holder instanceof HistoryViewHolder) {
            ((HistoryViewHolder) holder).bind(history);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_root_history, parent, false);
        // A null listener captured here means action-button taps on this holder are ignored.
        currentHolder = new HistoryViewHolder(clickListener, requestManager, itemView);
        return currentHolder;
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public final RequestManager requestManager;
        public OnHistoryClickListener clickListener;
        public final ConstraintLayout container;
        public final ShapeableImageView thumbnail;
        public final ConstraintSet constraintSet;
        /**
         * The entry last bound. recycle() leaves it set but clears the listener, so it is no
         * longer reported.
         */
        public HistoryModel history;

        public HistoryViewHolder(OnHistoryClickListener clickListener, RequestManager requestManager, @NonNull View itemView) {
            super(itemView);
            this.requestManager = requestManager;
            this.clickListener = clickListener;
            this.container = itemView.findViewById(R.id.container_root);
            this.thumbnail = itemView.findViewById(R.id.thumbnail_image);
            MaterialButton actionBt = itemView.findViewById(R.id.action_bt);
            this.constraintSet = new ConstraintSet();
            // Only the action button reports clicks. onItemClick reads history at click time, so
            // the currently bound entry is sent.
            actionBt.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    onItemClick();
                }
            });
        }

        /**
         * After its container's children are removed, this holder has no views left to bind into.
         */
        public void recycle() {
            clickListener = null;
            if (container != null) container.removeAllViews();
        }

        public void bind(HistoryModel history) {
            if (history == null) return;
            this.history = history;
            // Unlike the folder cards, no size parameter is appended to this URL.
            String linkThumb = ImageUrlHelper.getInstance().buildUrl(
                history.thumbImage, AppConfig.getInstance().getContentServer());

            requestManager.load(linkThumb).into(thumbnail);

            // For example, 1080 and 1920 give "1080:1920". Cloning first keeps the container's
            // other constraints, so only the thumbnail's ratio changes.
            String ratio = history.widthImg + ":" + history.heightImg;
            constraintSet.clone(container);
            constraintSet.setDimensionRatio(thumbnail.getId(), ratio);
            constraintSet.applyTo(container);
        }

        public void onItemClick() {
            if (clickListener != null) {
                clickListener.onHistoryClick(history);
            }
        }
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(HistoryModel history);
    }

    /**
     * Null lists count as empty. Entries match by hashCode and count as unchanged when equals()
     * holds.
     */
    public static class HistoryDiffCallback extends DiffUtil.Callback {

        public final List<HistoryModel> oldList;
        public final List<HistoryModel> newList;

        /**
         * In submitList this is the adapter's live items list, so the callback is only valid until
         * that list is cleared.
         */
        public HistoryDiffCallback(List<HistoryModel> oldList, List<HistoryModel> newList) {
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
            // The default payload is null, so a changed entry is rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
