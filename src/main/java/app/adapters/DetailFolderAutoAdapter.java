/*
 * Shows images kept in the app's internal files directory in a RecyclerView, one thumbnail per
 * row, with no click handling. submitList diffs each new list against items and notifies the view.
 * onCreateViewHolder inflates a row for each holder, and bind resolves the model's file name under
 * getFilesDir() and loads that file with the fragment-scoped Glide manager. release() recycles
 * only the last holder created.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

public class DetailFolderAutoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the most recently created holder is kept; release() cannot reach the others.
     */
    @Nullable
    public DetailFolderAutoViewHolder holder;
    public final List<DetailFolderAutoTableModel> items = new ArrayList<>();
    /**
     * Made with Glide.with(fragment), so its loads stop and resume with that fragment. It is
     * passed to every holder.
     */
    public final RequestManager glide;

    public DetailFolderAutoAdapter(Fragment fragment) {
        this.glide = Glide.with(fragment);
    }

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
    }

    /**
     * The diff has to be computed before clear() because DetailFolderAutoDiffCallback keeps items
     * itself as its old list. updatedItems must not be null and must be a different list from
     * items.
     */
    public void submitList(List<DetailFolderAutoTableModel> updatedItems) {
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new DetailFolderAutoDiffCallback(this.items, updatedItems));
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

        DetailFolderAutoTableModel model = items.get(position);
        // A negative position, a null model or a holder of another type binds nothing.
        if (model != null && holderTemp instanceof DetailFolderAutoViewHolder) {
            DetailFolderAutoViewHolder holder = (DetailFolderAutoViewHolder) holderTemp;
            holder.bind(model);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_folder_auto, parent, false);

        holder = new DetailFolderAutoViewHolder(glide, convertView);
        return holder;
    }

    /**
     * Holds no model and no listener, so its rows cannot report taps.
     */
    public static class DetailFolderAutoViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final RequestManager glide;
        @NonNull
        public final ConstraintLayout container;
        @NonNull
        public final ShapeableImageView thumbView;

        public DetailFolderAutoViewHolder(@NonNull RequestManager glide, @NonNull View itemView) {
            super(itemView);
            this.glide = glide;
            container = itemView.findViewById(R.id.containerLayout);
            thumbView = itemView.findViewById(R.id.idImageThumb);
        }

        /**
         * This removes every child view of the container; the holder should not be bound again
         * afterwards.
         */
        public void recycle() {
            if (container != null) {
                container.removeAllViews();
            }
        }

        public void bind(DetailFolderAutoTableModel model) {
            if (model == null) return;

            // The path is built as filesDir, a separator, then nameImgWithExtension. For example,
            // "a.jpg" becomes the files directory's absolute path followed by "/a.jpg". The file
            // is read from local storage, not from a server.
            Context context = container.getContext();
            File filesDir = context.getFilesDir();
            StringBuilder absolute = new StringBuilder(filesDir.getAbsolutePath());
            absolute.append(File.separator);
            absolute.append(model.nameImgWithExtension);
            File path = new File(absolute.toString());
            // Loading into the same thumbView replaces any earlier Glide request for that view
            // when a row is reused.
            glide.load(path).into(thumbView);
        }
    }


    /**
     * Null lists count as empty. Rows are matched by equals and treated as unchanged when their
     * hashCode values are equal; getChangePayload gives DiffUtil's default of no payload, so a
     * changed row is rebound in full.
     */
    public static class DetailFolderAutoDiffCallback extends DiffUtil.Callback {

        public final List<DetailFolderAutoTableModel> oldItems;
        public final List<DetailFolderAutoTableModel> newItems;

        public DetailFolderAutoDiffCallback(List<DetailFolderAutoTableModel> oldItems, List<DetailFolderAutoTableModel> newItems) {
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
            DetailFolderAutoTableModel oldItem = oldItems.get(oldItemPosition);
            DetailFolderAutoTableModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            DetailFolderAutoTableModel oldItemHash = oldItems.get(oldItemPosition);
            DetailFolderAutoTableModel newItemHash = newItems.get(newItemPosition);
            return oldItemHash.hashCode() == newItemHash.hashCode();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
