/*
 * Shows the newest images in a three-column staggered grid with native ads from MainActivity
 * spliced in. bindViews keeps the root view and observes getNewImages; applyImages copies the list
 * into AppConfig, wraps each image as a content row, inserts ad rows and hands the result to the
 * adapter built by setupGrid. Once images exist, a one-shot pre-draw listener asks the activity to
 * hide its controls, and a tap records the image in AppConfig before opening the viewer route.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.ViewType;

import app.adapters.ImageAdapter2;

import com.google.android.gms.ads.nativead.NativeAd;

import app.helpers.AppConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGWithAdModel;

import databinding.ImageListBinding;

public class PageNewFragment extends BaseFragment<AppViewModel> {

    public ImageListBinding binding;
    public ImageAdapter2 adapter;
    public View rootView;
    /**
     * Not reset in onDestroyView, so the controls are shown only on the first bindViews of this
     * instance.
     */
    public boolean firstLoad = false;

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void initializeData() {

    }

    @Override
    public void bindViews(@NonNull View root) {
        this.rootView = root;
        if (!firstLoad) {
            toggleNavBar(true);
            firstLoad = true;
        }
        if (viewModel != null) {
            viewModel.getNewImages().observe(getViewLifecycleOwner(), this::applyImages);
        }
    }

    /**
     * The observed list must be non-null because it is iterated straight away.
     */
    private void applyImages(List<ImageMGModel> list) {
        List<ImageMGWithAdModel> imageList = new ArrayList<>();
        AppConfig.getInstance().setNewImages(list);
        for (ImageMGModel item : list) {
            ImageMGWithAdModel adapterModel = new ImageMGWithAdModel(ViewType.CONTENT);
            adapterModel.imageMGModel = item;
            imageList.add(adapterModel);
        }

        // bây giờ tạo item chứa ad
        if (getActivity() != null) {
            // Ads come only while attached to MainActivity and only when it returns at least one.
            List<NativeAd> nativeList = ((MainActivity) getActivity()).getNativeAds();
            if (nativeList != null && nativeList.size() > 0) {
                int maxAd = nativeList.size();
                int countAd = 0;
                // Ad rows go into the growing row list at index 3 and then every 19 indices. The
                // stop bound counts images, so with 50 images the limit is 31 and ads land at 3
                // and 22, leaving three images before the first ad and 18 between ads; 22 or fewer
                // images get no ad.
                int positionAdd = 3;
                int maxImage = list.size() - 19;
                while (positionAdd < maxImage) {
                    ImageMGWithAdModel adModel = new ImageMGWithAdModel(ViewType.AD);
                    adModel.nativeAd = nativeList.get(countAd);
                    imageList.add(positionAdd, adModel);
                    // Cycles back to the first ad once each has been used, e.g. two ads give
                    // first, second, first.
                    if (++countAd >= maxAd) countAd = 0;

                    positionAdd = positionAdd + 19;
                }
            }
        }

        // Skipped when releaseResources has cleared the adapter.
        if (adapter != null) adapter.setItems(imageList);

        // Controls hide only when there is content to draw.
        if (list.size() > 0) setupPreDrawListener();
    }

    /**
     * Static accessors let the anonymous pre-draw listener reach fragment state through an
     * explicit instance.
     */
    public static View getRootView(PageNewFragment fragment) {
        return fragment.rootView;
    }

    public static void applyNavVisibility(PageNewFragment fragment, boolean show) {
        fragment.toggleNavBar(show);
    }

    public final void setupGrid() {
        if (binding == null) return;
        // Reuses an adapter that outlived an earlier view; a new one is made only if none exists
        // or it was released.
        adapter = (adapter == null) ? new ImageAdapter2(this) : adapter;

        RecyclerView recyclerView = binding.imageList;

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                3,
                StaggeredGridLayoutManager.VERTICAL
        );

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is assigned, since setupClickListener returns early without
        // one.
        setupClickListener();
    }

    /**
     * Each call registers a fresh listener that removes itself on its first pre-draw.
     */
    public final void setupPreDrawListener() {
        if (rootView == null) return;

        ViewTreeObserver vto = rootView.getViewTreeObserver();

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Skips the work if rootView is gone; returning true never cancels the frame.
                if (getRootView(PageNewFragment.this) == null) {
                    return true;
                }
                getRootView(PageNewFragment.this).getViewTreeObserver()
                        .removeOnPreDrawListener(this);

                applyNavVisibility(PageNewFragment.this, false);
                return true;
            }
        });
    }

    public final void setupClickListener() {
        if (adapter == null) return;
        adapter.setClickListener(this::openImage);
    }

    /**
     * Stores the tap in AppConfig's new-images selection, then follows the same navigation action
     * the categories page uses; NavController errors show a message instead of crashing.
     */
    public final void openImage(ImageMGModel imageModel) {
        if (imageModel == null) return;

        try {
            AppConfig.getInstance().selectNewImage(imageModel);
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_pageCategoriesFragment_to_imgViewerActivity);
        } catch (IllegalArgumentException e) {
            showMessage(getString(R.string.label_can_not_open));
        } catch (IllegalStateException e2) {
            showMessage(getString(R.string.label_can_not_open));
        }
    }

    @Override
    public void releaseResources() {
        // Releases the adapter; setupGrid builds a new one if a view is inflated again.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    public final void toggleNavBar(boolean show) {
        if (getActivity() == null) return;

        if (show) {
            ((MainActivity) getActivity()).scheduleShowControls();
        } else {
            ((MainActivity) getActivity()).scheduleHideControls();
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The grid and its click listener are wired right after inflation.
        binding = ImageListBinding.inflate(inflater, container, false);
        setupGrid();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is dropped; the adapter stays for the next view unless releaseResources
        // ran.
        binding = null;
    }
}
