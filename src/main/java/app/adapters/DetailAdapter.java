/*
 * Shows a detail feed that mixes wallpaper images with native ads in a RecyclerView. Each
 * DetailWithAdModel's eContentAd value becomes the row's view type. onCreateViewHolder turns that
 * value back into either an ad holder or an image holder, and onBindViewHolder binds the matching
 * part of the model. setItems diffs the new list against the current one before replacing it, so
 * only changed rows are notified. Image holders share one Glide RequestManager tied to the
 * fragment, and the adapter remembers the most recently created holder of each kind so release()
 * can recycle it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.NativeAdViewHolder;
import config.AuthHelper;
import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.images.ImageUrlHelper;
import app.model.ViewType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.DetailWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;

public class DetailAdapter extends RecyclerView.Adapter {
    /**
     * Glide.with(fragment) ties loads to the fragment's lifecycle. The same manager is handed to
     * every ImageViewHolder.
     */
    public final RequestManager requestManager;
    public final List<DetailWithAdModel> items;
    /**
     * Overwritten on each onCreateViewHolder call for an image row, so it refers only to the
     * latest image holder created.
     */
    public ImageViewHolder imageHolder;
    public NativeAdViewHolder adHolder;

    public DetailAdapter(Fragment fragment) {
        this.items = new ArrayList<>();
        this.requestManager = Glide.with(fragment);
    }

    /**
     * Recycles only the two remembered holders, which removes their container children. Other
     * holders the RecyclerView still keeps are left as they are. A recycled image holder has no
     * child views left to bind into.
     */
    public void release() {
        if (imageHolder != null) {
            imageHolder.recycle();
            imageHolder = null;
        }
        if (adHolder != null) {
            adHolder.recycle();
            adHolder = null;
        }
    }

    /**
     * list must be non-null and must not be items itself. The callback tolerates null but addAll
     * does not, and items.clear() would also empty list if both were the same object.
     */
    public void setItems(List<DetailWithAdModel> list){
        // The diff runs synchronously while items still holds the old rows. The callback reads
        // items by reference, not from a copy, so the diff must finish before items.clear().
        final DiffUtil.DiffResult diffResult =
            DiffUtil.calculateDiff(new DetailDiffCallback(items, list));
        items.clear();
        items.addAll(list);
        // Dispatch comes after the swap so the insert, remove and change notifications fire while
        // items already matches the new list.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry and its eContentAd must be non-null, since both are dereferenced here. The
        // returned int is decoded again by ViewType.fromValue in onCreateViewHolder.
        DetailWithAdModel model = items.get(position);
        return model.eContentAd.getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(position < 0)return;
        DetailWithAdModel model = items.get(position);
        if (model == null) return;
        // Ads take the full width of a staggered grid.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // This is set on every bind because holders are reused. A holder moved onto an image
            // row drops back to a single column.
            layoutParams.setFullSpan(model.eContentAd == ViewType.AD && model.nativeAd != null);
        }
        // An AD row with a null nativeAd skips this branch and is not full span. It then reaches
        // the image check below, which binds only when the holder is an ImageViewHolder.
        if(model.eContentAd == ViewType.AD && model.nativeAd != null){
            ((NativeAdViewHolder)holder).bind(model.nativeAd);
            return;
        }
        if (holder instanceof ImageViewHolder) ((ImageViewHolder)holder).bind(model.imageMGModel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type that does not decode to AD gets an image holder.
        if (ViewType.fromValue(viewType) == ViewType.AD) {
            adHolder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_root_ad,parent,false));
            return adHolder;
        }else{
            imageHolder = new ImageViewHolder(requestManager,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_root_detail,parent,false));
            return imageHolder;
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder{
        public final RequestManager requestManager;
        public final ConstraintLayout container;
        public final ProgressBar progressBar;
        public final ShapeableImageView thumbnail;
        public final ConstraintSet constraintSet;

        public ImageViewHolder(RequestManager requestManager, @NonNull View itemView) {
            super(itemView);
            this.requestManager = requestManager;
            container = itemView.findViewById(R.id.container_root);
            thumbnail = itemView.findViewById(R.id.thumbnail_image);
            progressBar = itemView.findViewById(R.id.progress_bar);
            this.constraintSet = new ConstraintSet();
        }

        public void recycle() {
            if (container != null) container.removeAllViews();
            if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
        }

        public void bind(ImageMGModel data){
            if(data==null)return;
            String key = AuthHelper.getInstance().getString("key_thumb_rp");
            // The key is read on every bind, so a changed setting affects only rows bound after it
            // changes.
            String linkThumb = ImageUrlHelper.getInstance().buildUrl(data.thumbImage, AppConfig.getInstance().getContentServer());
            // Swap the "_n." marker for the configured value when one is set.
            if(linkThumb.contains("_n.") && AppUtils.getInstance().isNotBlank(key)){
                linkThumb = linkThumb.replace("_n.",key);
            }
            // Loading into the same ImageView replaces that view's earlier Glide request, so a
            // rebound holder does not finish loading the previous row's image.
            requestManager.load(linkThumb).into(thumbnail);

            // For example, widthImg 1080 and heightImg 1920 give "1080:1920". Cloning the
            // container first keeps its existing constraints, so applying the set changes only the
            // thumbnail's ratio.
            String ratio = data.widthImg +":"+ data.heightImg;
            constraintSet.clone(container);
            constraintSet.setDimensionRatio(thumbnail.getId(), ratio);
            constraintSet.applyTo(container);
        }
    }

    public static class DetailDiffCallback extends DiffUtil.Callback {

        /**
         * In setItems this is the adapter's live items list, so the callback is only valid until
         * that list is cleared.
         */
        public final List<DetailWithAdModel> oldList;
        public final List<DetailWithAdModel> newList;

        public DetailDiffCallback(List<DetailWithAdModel> oldList, List<DetailWithAdModel> newList) {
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
            // Contents count as unchanged only when equals() holds for the pair.
            return (oldList.get(oldItemPosition)).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Entries are the same item whenever their hashCode values are equal.
            return oldList.get(oldItemPosition).hashCode() == newList.get(newItemPosition).hashCode();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so a row whose contents changed is rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
