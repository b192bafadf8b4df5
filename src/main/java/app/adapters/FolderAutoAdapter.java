/*
 * Lists folders in a RecyclerView, each row showing a server-hosted thumbnail and a label made of
 * the folder's name and image count. Lists arrive through submitList, which diffs them against
 * items and notifies the view. onCreateViewHolder gives each new holder the current listener and
 * the fragment-scoped Glide manager. A tap on a row's delete-folder button hands that row's model
 * to the listener. release() recycles only the most recently created holder and drops the
 * listener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppConfig;
import app.helpers.ClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.images.ImageUrlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

public class FolderAutoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tracks only the last holder built by onCreateViewHolder.
     */
    @Nullable
    public FolderAutoViewHolder holder;
    @Nullable
    public OnFolderAutoClickListener listener;
    public final List<FolderAutoTableModel> items = new ArrayList<>();
    /**
     * Created with Glide.with(fragment), so its requests follow that fragment's lifecycle. Every
     * holder shares it.
     */
    public final RequestManager glide;

    public FolderAutoAdapter(Fragment fragment) {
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
     * Holders take listener when they are created, so call this before the first submitList.
     * Holders that already exist keep the old value.
     */
    public void setListener(OnFolderAutoClickListener listener) {
        this.listener = listener;
    }

    /**
     * calculateDiff runs before clear() because FolderAutoDiffCallback holds items itself as its
     * old list; the reverse order would diff against an empty list. updatedItems must be non-null
     * and must not be items.
     */
    public void submitList(List<FolderAutoTableModel> updatedItems) {
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new FolderAutoDiffCallback(this.items, updatedItems));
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

        FolderAutoTableModel model = items.get(position);
        // A negative position, a null model or a holder of another type is skipped.
        if (model != null && holderTemp instanceof FolderAutoViewHolder) {
            FolderAutoViewHolder holder = (FolderAutoViewHolder) holderTemp;
            holder.bind(model);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_folder_auto, parent, false);

        holder = new FolderAutoViewHolder(listener, glide, convertView);
        return holder;
    }

    /**
     * Receives the model bound to the row whose delete button was tapped. The model is null if
     * that happens before the row's first bind.
     */
    public interface OnFolderAutoClickListener {
        void onItemClick(FolderAutoTableModel model);
    }

    public static class FolderAutoViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public FolderAutoTableModel model;
        @NonNull
        public final RequestManager glide;
        @NonNull
        public final ConstraintLayout container;
        @NonNull
        public final ImageView thumbView;
        @NonNull
        public final TextView nameView;

        @Nullable
        public OnFolderAutoClickListener listener;

        public FolderAutoViewHolder(@Nullable OnFolderAutoClickListener listener,
                                  @NonNull RequestManager glide, @NonNull View itemView) {
            super(itemView);
            this.glide = glide;
            this.listener = listener;
            container = itemView.findViewById(R.id.containerLayout);
            thumbView = itemView.findViewById(R.id.idFolderView);
            nameView = itemView.findViewById(R.id.idNameView);
            // The button found by R.id.idBtnDeleteFolder is the only view wired to the listener.
            Button delete = itemView.findViewById(R.id.idBtnDeleteFolder);

            delete.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        /**
         * Clears listener so taps no longer reach it and removes every child view of the
         * container. model is left as it was.
         */
        public void recycle() {
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
        }

        public void bind(FolderAutoTableModel model) {
            if (model == null) return;

            this.model = model;
            final AppConfig appConfig = AppConfig.getInstance();
            // The thumbnail URL is built by ImageUrlHelper from linkThumb and the content server
            // in AppConfig.
            String imageDownUrl = ImageUrlHelper.getInstance().buildUrl(model.linkThumb,
                    appConfig.getContentServer());
            glide.load(imageDownUrl).into(thumbView);
            if (nameView != null) {
                // The label is the name followed by the count in brackets. For example, pinName
                // "Cats" with totalImg 12 shows "Cats[12]".
                String name = String.format(Locale.getDefault(),
                        "%s[%s]", model.pinName, model.totalImg);
                nameView.setText(name);
            }
        }

        public void onItemClicked() {
            if (listener != null) {
                listener.onItemClick(model);
            }
        }
    }


    /**
     * Null lists count as empty. Rows are matched by equals and treated as unchanged when their
     * hashCode values are equal, so an edit that keeps hashCode equal is not redrawn.
     */
    public static class FolderAutoDiffCallback extends DiffUtil.Callback {

        public final List<FolderAutoTableModel> oldItems;
        public final List<FolderAutoTableModel> newItems;

        public FolderAutoDiffCallback(List<FolderAutoTableModel> oldItems, List<FolderAutoTableModel> newItems) {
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
            FolderAutoTableModel oldItem = oldItems.get(oldItemPosition);
            FolderAutoTableModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            FolderAutoTableModel oldItemHash = oldItems.get(oldItemPosition);
            FolderAutoTableModel newItemHash = newItems.get(newItemPosition);
            return oldItemHash.hashCode() == newItemHash.hashCode();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // DiffUtil's default payload is none, so changed rows get a full onBindViewHolder.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
