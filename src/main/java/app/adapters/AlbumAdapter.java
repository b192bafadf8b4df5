/*
 * Shows albums in a RecyclerView, one row per album with a thumbnail, a name and an image count.
 * setItems swaps in a new list through a DiffUtil pass. onCreateViewHolder inflates a row and
 * gives it the adapter's current click listener and Glide request manager. onBindViewHolder passes
 * each model to AlbumViewHolder.bind, which builds a sized thumbnail URL through ImageUrlHelper
 * and AppConfig. A tap on a row's action button sends that row's model to the listener, and
 * release drops the listener and recycles the last holder created.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.images.ImageUrlHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGModel;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw list whose entries are cast to AlbumMGModel when read, so it may hold only
     * AlbumMGModel objects or nulls.
     */
    public final List items = new ArrayList<>();
    public final com.bumptech.glide.RequestManager glide;
    /**
     * Each holder copies this at creation, so a later setClickListener does not reach holders that
     * already exist. Set it before the list is first shown.
     */
    public AlbumClickListener clickListener;
    /**
     * Keeps only the most recently created holder, and release recycles this one alone.
     */
    public AlbumViewHolder holder;

    public AlbumAdapter(Fragment fragment) {
        // Tying the request manager to the fragment lets image loads follow that fragment's
        // lifecycle.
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

    public void setClickListener(AlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List newItems) {
        // The diff must run before items is cleared, because the callback holds items itself, not
        // a copy, as its old list. newItems must not be null, since addAll throws
        // NullPointerException for a null collection.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AlbumDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        // Runs after items holds the new entries, so RecyclerView is told only which rows were
        // inserted, removed, moved or changed.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A negative position, such as NO_POSITION (-1), binds nothing.
        if (position < 0) {
            return;
        }

        final AlbumMGModel item = (AlbumMGModel) items.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bind(item);
        }
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the row take the parent's layout params while RecyclerView attaches
        // it.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_album_mg, parent, false);
        holder = new AlbumViewHolder(clickListener, glide, view);
        return holder;
    }

    /* ---------------------------------------------------- */
    /*  ViewHolder - Album 화면용 (1 thumb)                 */
    /* ---------------------------------------------------- */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumMGModel model;

        public final com.bumptech.glide.RequestManager glide;
        public       AlbumClickListener             clickListener;
        public final ConstraintLayout              container;
        public final ShapeableImageView            thumb;
        public final TextView nameText;
        public final TextView countText;

        public AlbumViewHolder(AlbumClickListener clickListener,
                        com.bumptech.glide.RequestManager glide,
                        @NonNull View itemView) {
            super(itemView);
            this.glide         = glide;

            container = itemView.findViewById(R.id.image_mg);
            thumb     = itemView.findViewById(R.id.thumb);
            nameText  = itemView.findViewById(R.id.name);
            countText = itemView.findViewById(R.id.count);

            // The listener is fixed here, and AlbumAdapter.setClickListener does not change it
            // afterwards.
            this.clickListener = clickListener;
            MaterialButton button = itemView.findViewById(R.id.btn_action);
            // Only the action button reacts to taps. It forwards to onItemClicked, which reads
            // model at the moment of the click.
            button.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        /**
         * Drops the model and listener so later taps do nothing, and removes the container's child
         * views.
         */
        public void recycle() {
            model     = null;
            clickListener = null;
            if (container != null) { container.removeAllViews(); }
        }

        public void bind(AlbumMGModel item) {
            if (item == null) return;

            this.model = item;

            // thumbImage is resolved against the content server, and the configured image size is
            // then appended as a parameter before loading.
            String thumbUrl = ImageUrlHelper.getInstance().buildUrl(this.model.thumbImage, AppConfig.getInstance().getContentServer());
            if (thumb != null) {
                String sizedUrl = AppConfig.getInstance().appendParam(thumbUrl, AppConfig.getInstance().getImageSize());
                glide.load(sizedUrl).into(thumb);
            }

            if (nameText != null) {
                // With "%s", a null name shows as "null".
                nameText.setText(String.format(Locale.getDefault(), "%s", this.model.nameAlbum));
            }

            if (countText != null) {
                // For example, totalImg 12 gives "12 img", with digits written in the default
                // locale.
                countText.setText(String.format(Locale.getDefault(), "%d img", this.model.totalImg));
            }
        }

        public void onItemClicked() {
            // Does nothing before a listener is set or after recycle. model is still null if the
            // holder was never bound.
            if (clickListener != null) {
                clickListener.onClick(model);
            }
        }

    }

    public interface AlbumClickListener {
        void onClick(AlbumMGModel item);
    }

    public static class AlbumDiffCallback extends DiffUtil.Callback {
        public final List oldItems;
        public final List newItems;

        public AlbumDiffCallback(List oldItems, List newItems) {
            // A null list becomes empty, so it counts as zero rows.
            this.oldItems = (oldItems == null) ? new ArrayList<>() : oldItems;
            this.newItems = (newItems == null) ? new ArrayList<>() : newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            // Decides whether a matched row is rebound: equal models keep the row as it is.
            return ((AlbumMGModel)oldItems.get(oldPos)).equals(((AlbumMGModel)newItems.get(newPos)));
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            // Two entries count as the same item when their hashCode values match. Matched pairs
            // are then compared with equals in areContentsTheSame.
            final int oldHash = ((AlbumMGModel)oldItems.get(oldPos)).hashCode();
            final int newHash = ((AlbumMGModel)newItems.get(newPos)).hashCode();
            return oldHash == newHash;
        }

        @Override
        public Object getChangePayload(int oldPos, int newPos) {
            // The default payload is null, so a changed row is rebound in full.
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
