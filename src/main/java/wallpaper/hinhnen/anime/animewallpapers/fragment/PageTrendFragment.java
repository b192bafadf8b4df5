/*
 * Shows trending images in a three-column staggered grid without ad rows. bindViews keeps the root
 * view and observes getTrendImages; applyImages stores the list in AppConfig's trend slot, wraps
 * each image as a content row and replaces the adapter items. When the list is non-empty a
 * one-shot pre-draw listener hides the activity's controls and logs its removal, and a tap records
 * the image in AppConfig before navigating to the viewer route.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.ViewType;

import app.adapters.ImageAdapter2;

import app.helpers.AppConfig;
import app.helpers.LogHelper;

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

public class PageTrendFragment extends BaseFragment<AppViewModel> {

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
        // With no viewModel nothing is observed and the grid stays empty.
        if (viewModel != null) {
            viewModel.getTrendImages().observe(getViewLifecycleOwner(), this::applyImages);
        }
    }

    /**
     * Every image becomes one CONTENT row, so row count equals image count; the list must be
     * non-null because it is iterated.
     */
    private void applyImages(List<ImageMGModel> list) {
        AppConfig.getInstance().setTrendImages(list);
        List<ImageMGWithAdModel> imageList = new ArrayList<>();
        for (ImageMGModel item : list) {
            ImageMGWithAdModel adapterModel = new ImageMGWithAdModel(ViewType.CONTENT);
            adapterModel.imageMGModel = item;
            imageList.add(adapterModel);
        }
        // Skipped when releaseResources has cleared the adapter.
        if (adapter != null) adapter.setItems(imageList);

        // An empty list arms no listener, so the controls stay as they are.
        if (list.size() > 0) setupPreDrawListener();
    }

    /**
     * Static accessors let the anonymous pre-draw listener reach fragment state through an
     * explicit instance.
     */
    public static View getRootView(PageTrendFragment fragment) {
        return fragment.rootView;
    }

    public static void applyNavVisibility(PageTrendFragment fragment, boolean show) {
        fragment.toggleNavBar(show);
    }

    public final void setupGrid() {
        if (binding == null) return;
        // Reuses an adapter that outlived an earlier view; a new one is made only when none exists
        // or it was released.
        adapter = (adapter == null) ? new ImageAdapter2(this) : adapter;

        RecyclerView recyclerView = binding.imageList;


        // Three staggered columns pack items of differing heights without aligning them into rows.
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
                if (getRootView(PageTrendFragment.this) == null) {
                    return true;
                }
                // Removed before acting so later frames do not hide the controls again.
                getRootView(PageTrendFragment.this).getViewTreeObserver()
                        .removeOnPreDrawListener(this);

                applyNavVisibility(PageTrendFragment.this, false);

                LogHelper.getInstance().logMessage("removeOnPreDrawListener");
                return true;
            }
        });
    }

    public final void setupClickListener() {
        if (adapter == null) return;
        adapter.setClickListener(this::openImage);
    }

    /**
     * Stores the tap in AppConfig's trend selection, then uses the categories page's viewer
     * action; NavController errors show a message instead of crashing.
     */
    public final void openImage(ImageMGModel imageModel) {
        if (imageModel == null) return;
        try {
            AppConfig.getInstance().selectTrendImage(imageModel);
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

        // Does nothing while detached; otherwise the host must be MainActivity for the cast.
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
