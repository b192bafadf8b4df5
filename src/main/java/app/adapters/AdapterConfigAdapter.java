/*
 * Shows slideshow settings in a RecyclerView, with a switch row for the SHUFFLE_IMG setting and a
 * plain title row for every other setting. The caller sets the click callback with setListener and
 * then pushes lists through submitList, which diffs them against items and notifies the view.
 * getItemViewType and onCreateViewHolder turn each model's setting into a layout choice, and
 * onBindViewHolder copies the model into the matching holder. A row click travels from the
 * container through ClickListener to the holder's onItemClicked, then out to the callback with the
 * bound model. release() recycles the latest holder of each kind and drops the callback.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

import app.model.SlideshowSetting;
import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterConfigModel;

public class AdapterConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the last ShuffleConfigViewHolder built by onCreateViewHolder is kept here, so release()
     * reaches just that one.
     */
    @Nullable
    public ShuffleConfigViewHolder shuffleHolder;
    /**
     * Holds the ConfigViewHolder created last. The click callback itself is clickListener.
     */
    @Nullable
    public ConfigViewHolder configHolder;
    @Nullable
    public OnConfigClickListener clickListener;
    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder. submitList replaces its
     * contents in place, so the diff callback's old list is this same object.
     */
    public final List<AdapterConfigModel> items = new ArrayList<>();

    /**
     * Call when the list is torn down. recycle clears each tracked holder's listener and model and
     * removes the container's child views, so those holders should not be bound again.
     */
    public void release() {
        if (this.shuffleHolder != null) {
            this.shuffleHolder.recycle();
            this.shuffleHolder = null;
        }
        if (this.configHolder != null) {
            this.configHolder.recycle();
            this.configHolder = null;
        }
        this.clickListener = null;
    }

    /**
     * Holders copy clickListener when created, so set it before the list first fills.
     */
    public void setListener(OnConfigClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The diff must be computed before clear(), because ConfigDiffCallback holds items itself as
     * its old list; clearing first would report every row as inserted. updatedItems must not be
     * null, since addAll reads it. It must also be a separate list from items, or clear() would
     * empty it too.
     */
    public void submitList(List<AdapterConfigModel> updatedItems) {
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new ConfigDiffCallback(this.items, updatedItems));
        this.items.clear();
        this.items.addAll(updatedItems);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the setting's int from getValue(). onCreateViewHolder maps it back with
        // SlideshowSetting.fromValue, so the two must round-trip for the layout to match the
        // model.
        return items.get(position).eConfigLer.getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderTemp, int position) {
        // A negative position binds nothing.
        if (position < 0) {
            return;
        }

        AdapterConfigModel model = items.get(position);
        if (model != null) {
            // The cast is chosen by the same field that chose the view type, so a SHUFFLE_IMG row
            // arrives with a ShuffleConfigViewHolder as long as fromValue maps its value back to
            // SHUFFLE_IMG.
            if (model.eConfigLer == SlideshowSetting.SHUFFLE_IMG) {
                ShuffleConfigViewHolder shuffleHolder =
                        (ShuffleConfigViewHolder) holderTemp;
                shuffleHolder.bind(model);
            } else {
                ConfigViewHolder holder = (ConfigViewHolder) holderTemp;
                holder.bind(model);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SlideshowSetting setting = SlideshowSetting.fromValue(viewType);
        // Only SHUFFLE_IMG gets the switch layout. Any other result of fromValue, including null,
        // falls through to the plain layout.
        if (setting == SlideshowSetting.SHUFFLE_IMG) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shuffle_img_settings, parent, false);

            // Each new holder captures clickListener as it is now.
            shuffleHolder = new ShuffleConfigViewHolder(clickListener, convertView);
            return shuffleHolder;
        }

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_settings_config, parent, false);

        configHolder = new ConfigViewHolder(clickListener, convertView);
        return configHolder;
    }

    /**
     * Receives the model bound to the clicked row. That model is null if the row is tapped before
     * its first bind.
     */
    public interface OnConfigClickListener {
        void onItemClick(AdapterConfigModel model);
    }

    /**
     * A row with a title and a switch. Only the container's clicks are wired; switchView has no
     * listener, so its checked state changes only through bind or through the widget's own
     * toggling.
     */
    public static class ShuffleConfigViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public AdapterConfigModel model;
        @NonNull
        public final ConstraintLayout container;
        @NonNull
        public final TextView titleView;
        @NonNull
        public final SwitchMaterial switchView;

        @Nullable
        public OnConfigClickListener listener;

        public ShuffleConfigViewHolder(@Nullable OnConfigClickListener listener,
                                     @NonNull View itemView) {
            super(itemView);
            this.listener = listener;
            container = itemView.findViewById(R.id.containerSettingLayout);
            titleView = itemView.findViewById(R.id.idTitleView);
            switchView = itemView.findViewById(R.id.idSwitchView);

            // A click anywhere on the row goes to onItemClicked.
            container.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        /**
         * After this the holder ignores clicks, shows no child views in its container and keeps no
         * model.
         */
        public void recycle() {
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
            this.model = null;
        }

        public void bind(AdapterConfigModel model) {
            // A null model is ignored, so the previous title, switch state and model stay in
            // place.
            if (model == null) return;

            this.model = model;
            if (titleView != null) {
                titleView.setText(model.title);
            }
            if (switchView != null) {
                switchView.setChecked(model.isSwitchEnable);
            }
        }

        /**
         * This does nothing once recycle has cleared listener.
         */
        public void onItemClicked() {
            if (listener != null) {
                listener.onItemClick(model);
            }
        }
    }

    /**
     * Same wiring as ShuffleConfigViewHolder but without the switch; bind sets only the title.
     */
    public static class ConfigViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public AdapterConfigModel model;
        @NonNull
        public final ConstraintLayout container;
        @NonNull
        public final TextView titleView;

        @Nullable
        public OnConfigClickListener listener;

        public ConfigViewHolder(@Nullable OnConfigClickListener listener,
                                  @NonNull View itemView) {
            super(itemView);
            this.listener = listener;
            container = itemView.findViewById(R.id.containerSettingLayout);
            titleView = itemView.findViewById(R.id.idTitleView);

            container.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onItemClicked();
                }
            });
        }

        public void recycle() {
            listener = null;
            if (container != null) {
                container.removeAllViews();
            }
            this.model = null;
        }

        public void bind(AdapterConfigModel model) {
            if (model == null) return;

            this.model = model;
            if (titleView != null) {
                titleView.setText(model.title);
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
     * hashCode values are equal, so an edit that leaves hashCode the same is not redrawn.
     */
    public static class ConfigDiffCallback extends DiffUtil.Callback {

        public final List<AdapterConfigModel> oldItems;
        public final List<AdapterConfigModel> newItems;

        public ConfigDiffCallback(List<AdapterConfigModel> oldItems, List<AdapterConfigModel> newItems) {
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
            AdapterConfigModel oldItem = oldItems.get(oldItemPosition);
            AdapterConfigModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            AdapterConfigModel oldItemHash = oldItems.get(oldItemPosition);
            AdapterConfigModel newItemHash = newItems.get(newItemPosition);
            return oldItemHash.hashCode() == newItemHash.hashCode();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // Returns DiffUtil's default of no payload, so every changed row is rebound in full
            // through onBindViewHolder.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
