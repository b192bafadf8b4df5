/*
 * Lists image info entries as tappable text rows in a RecyclerView. setItems diffs each new list
 * against items and notifies the view, and onCreateViewHolder gives each holder the listener
 * current at that moment. bind shows the model's nameShowView text, and a tap on that text calls
 * the listener with the row's model. release() recycles only the most recently created holder and
 * clears the listener.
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

import app.helpers.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.InfoImgModel;

public class InfoImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The last holder created; release() reaches only this one.
     */
    @Nullable
    public InfoImgViewHolder holder;
    @Nullable
    public OnInfoImgClickListener listener;
    public final List<InfoImgModel> items = new ArrayList<>();

    public void release() {
        if (this.holder != null) {
            this.holder.recycle();
            this.holder = null;
        }
        this.listener = null;
    }

    /**
     * The listener is copied into each holder when it is created, so set it before the first
     * setItems.
     */
    public void setOnItemClickListener(OnInfoImgClickListener listener) {
        this.listener = listener;
    }

    /**
     * The diff is taken before clear() because InfoImgDiffCallback keeps items itself as its old
     * list; clearing first would diff against an empty list. updatedItems must not be null and
     * must be a separate list from items.
     */
    public void setItems(List<InfoImgModel> updatedItems) {
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new InfoImgDiffCallback(this.items, updatedItems));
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

        InfoImgModel model = items.get(position);
        // A negative position, a null model or a holder of another type leaves the row unbound.
        if (model != null && holderTemp instanceof InfoImgViewHolder) {
            InfoImgViewHolder holder = (InfoImgViewHolder) holderTemp;
            holder.bind(model);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_info_img, parent, false);

        holder = new InfoImgViewHolder(listener, convertView);
        return holder;
    }

    /**
     * Receives the row's bound model, or null if the text is tapped before the first bind.
     */
    public interface OnInfoImgClickListener {
        void onItemClick(InfoImgModel model);
    }

    public static class InfoImgViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public InfoImgModel model;
        @NonNull
        public final ConstraintLayout container;
        @NonNull
        public final TextView nameView;

        @Nullable
        public OnInfoImgClickListener listener;

        public InfoImgViewHolder(@Nullable OnInfoImgClickListener listener,
                                  @NonNull View itemView) {
            super(itemView);
            this.listener = listener;
            container = itemView.findViewById(R.id.containerLayout);
            nameView = itemView.findViewById(R.id.idInfoNameView);

            // Only the name text is wired; taps elsewhere on the row are not reported.
            nameView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        /**
         * Clears listener and removes the container's child views but keeps model.
         */
        public void recycle() {
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
        }

        public void bind(InfoImgModel model) {
            if (model == null) return;

            this.model = model;
            if (nameView != null) {
                // "%s" turns the value into its string form, so a null nameShowView shows as the
                // text "null".
                String name = String.format(Locale.getDefault(), "%s", model.nameShowView);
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
     * hashCode values are equal; getChangePayload gives DiffUtil's default of no payload, so a
     * changed row is rebound in full.
     */
    public static class InfoImgDiffCallback extends DiffUtil.Callback {

        public final List<InfoImgModel> oldItems;
        public final List<InfoImgModel> newItems;

        public InfoImgDiffCallback(List<InfoImgModel> oldItems, List<InfoImgModel> newItems) {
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
            InfoImgModel oldItem = oldItems.get(oldItemPosition);
            InfoImgModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            InfoImgModel oldItemHash = oldItems.get(oldItemPosition);
            InfoImgModel newItemHash = newItems.get(newItemPosition);
            return oldItemHash.hashCode() == newItemHash.hashCode();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
