/*
 * Shows the categories screen: a five-column week grid and a three-column album strip, both fed by
 * AppViewModel LiveData, plus a search box and button. onCreateView inflates the binding and calls
 * setupViews, which builds both adapters and all click handlers. bindViews keeps the root view and
 * subscribes applyAlbums and applyWeeks, which replace adapter items; if an adapter is null at
 * that moment the update is skipped. Each applied update arms a one-shot pre-draw listener that
 * asks MainActivity to hide its controls. Taps navigate through the NavController with Bundle
 * arguments, while week images are stored in the AppConfig singleton and openImage marks the
 * chosen one there before opening the viewer route.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.ContentField;
import app.model.TagType;
import app.model.ViewType;

import app.adapters.AlbumAdapter;
import app.adapters.WeekAdapter;

import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.helpers.LogHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterWeekModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterWeekWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.GridLayoutManagerWrapper;

import databinding.CategoriesBinding;

public class PageCategoriesFragment extends BaseFragment<AppViewModel> {

    public CategoriesBinding binding;
    public WeekAdapter weekAdapter;
    public AlbumAdapter albumAdapter;
    public View rootView;
    /**
     * Lives on the fragment instance, not the view, and onDestroyView does not reset it, so the
     * controls are shown only on the first bindViews of this instance.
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

        // With no viewModel nothing is observed and both grids stay empty.
        if (viewModel != null) {
            viewModel.getAlbums().observe(getViewLifecycleOwner(), this::applyAlbums);
            viewModel.getWeeks().observe(getViewLifecycleOwner(), this::applyWeeks);
        }
    }

    /**
     * Rows most recently built by applyWeeks; releaseResources sets it back to null.
     */
    public List items;

    /**
     * Applies only lists with more than three albums, trimmed to the first three for the
     * three-column strip; a null list or one of three or fewer leaves the adapter unchanged.
     * subList is a view over the observed list, not a copy.
     */
    private void applyAlbums(List albumList) {
        if (albumList != null && albumList.size() > 3) {
            albumList = albumList.subList(0, 3);
            if (albumAdapter != null) albumAdapter.setItems(albumList);
            // Arms the one-shot listener so the controls hide on the next pre-draw pass after the
            // albums change.
            setupPreDrawListener();
        }
    }

    /**
     * Wraps each week entry as a TITLE row when its eWeek equals ContentField.KEY_TITLE and as a
     * CONTENT row otherwise; that row type later decides the span in setupWeekGrid. A null or
     * empty list changes nothing.
     */
    private void applyWeeks(List list) {
        if (list != null && list.size() > 0) {
            items = new ArrayList<>();
            for (AdapterWeekModel item : (List<AdapterWeekModel>) list) {
                AdapterWeekWithAdModel adapterWeekWithAdModel = new AdapterWeekWithAdModel(
                        item.eWeek == ContentField.KEY_TITLE ? ViewType.TITLE : ViewType.CONTENT);
                adapterWeekWithAdModel.adapterWeekModel = item;
                items.add(adapterWeekWithAdModel);
            }

            // The new row list replaces the previous one; nothing is set if releaseResources has
            // cleared the adapter.
            if (weekAdapter != null) weekAdapter.setItems(items);


            // đưa các image trong week vào list
            List<ImageMGModel> imageMGModels = new ArrayList<>();
            // A second pass keeps only entries that carry an image, in list order, e.g. five
            // entries of which one has no image give AppConfig a list of four.
            for (AdapterWeekModel item : (List<AdapterWeekModel>) list) {
                ImageMGModel model = item.imageMGModel;
                if (model != null) {
                    imageMGModels.add(model);
                }
            }
            LogHelper.getInstance().logMessage("imageMGModels:" + imageMGModels.size());
            AppConfig.getInstance().setWeekImages(imageMGModels);
        }
    }

    /**
     * Static accessors let the anonymous listeners below reach this fragment's state through an
     * explicit instance.
     */
    public static void applyNavVisibility(PageCategoriesFragment fragment, boolean show) {
        fragment.toggleNavBar(show);
    }

    public static View getRootView(PageCategoriesFragment fragment) {
        return fragment.rootView;
    }

    public static void navigateFromClick(PageCategoriesFragment fragment) {
        fragment.navigateToSearch();
    }

    public static WeekAdapter getWeekAdapter(PageCategoriesFragment fragment) {
        return fragment.weekAdapter;
    }


    /**
     * Runs from onCreateView straight after inflation; each step also returns early when binding
     * is null.
     */
    public final void setupViews() {
        if (binding == null) return;
        setupWeekGrid();
        setupAlbumGrid();
        setupClicks();
    }

    public final void setupAlbumGrid() {
        if (binding == null) return;

        RecyclerView recyclerView = binding.albumList;

        // Reuses an adapter that outlived an earlier view and creates one only when none exists or
        // releaseResources cleared it.
        albumAdapter = (albumAdapter == null) ? new AlbumAdapter(this) : albumAdapter;

        // Sử dụng GridLayoutManagerWrapper
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(
                recyclerView.getContext(),
                3,
                GridLayoutManager.VERTICAL,
                false
        );

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(albumAdapter);

        // Album taps go to openAlbum, which ignores a null model.
        albumAdapter.setClickListener(this::openAlbum);
    }


    public final void setupWeekGrid() {
        if (binding == null) return;

        weekAdapter = (weekAdapter == null) ? new WeekAdapter() : weekAdapter;

        RecyclerView recyclerView = binding.weekList;

        // Sử dụng GridLayoutManagerWrapper thay vì GridLayoutManager
        GridLayoutManager layoutManager = new GridLayoutManagerWrapper(
                recyclerView.getContext(),
                5,
                GridLayoutManager.VERTICAL,
                false
        );

        // With five spans, TITLE and AD rows fill a whole line and every other row takes one cell,
        // e.g. a title followed by seven content rows lays out as one full-width line, then five
        // cells, then two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter chưa được khởi tạo thì return span mặc định
                if (getWeekAdapter(PageCategoriesFragment.this) == null) {
                    return 1;
                }

                // ViewType.fromValue turns the adapter's int view type back into the enum compared
                // below.
                ViewType viewType = ViewType.fromValue(getWeekAdapter(PageCategoriesFragment.this).getItemViewType(position));

                return (viewType != ViewType.TITLE && viewType != ViewType.AD) ? 1 : 5;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(weekAdapter);

        // Week taps open the week list and image taps open the viewer; both handlers return early
        // on null.
        weekAdapter.setListener(new WeekAdapter.WeekClickListener() {
            @Override
            public void onWeekClick(AdapterWeekModel model) {
                openWeek(model);
            }

            @Override
            public void onImageClick(ImageMGModel model) {
                openImage(model);
            }
        });
    }


    /**
     * Each call adds a fresh listener that removes itself on its first pre-draw, so every applied
     * update hides the controls once.
     */
    public final void setupPreDrawListener() {
        if (rootView == null) return;

        ViewTreeObserver vto = rootView.getViewTreeObserver();

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Covers onDestroyView having cleared rootView before the next frame; returning
                // true in every branch lets the frame draw.
                if (getRootView(PageCategoriesFragment.this) == null) {
                    return true;
                }

                // Removed before acting so later frames do not hide the controls again.
                getRootView(PageCategoriesFragment.this)
                        .getViewTreeObserver()
                        .removeOnPreDrawListener(this);

                applyNavVisibility(PageCategoriesFragment.this, false);

                return true;
            }
        });
    }

    public final void setupClicks() {
        if (binding == null) return;

        // The search box and the search button both lead to the search screen.
        binding.searchView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                navigateFromClick(PageCategoriesFragment.this);
            }
        });

        binding.searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                navigateFromClick(PageCategoriesFragment.this);
            }
        });
    }

    /**
     * The album name serves as both header text and lookup id, together with the image count and
     * the ALB tag value. NavController errors, such as an action unknown from the current
     * destination or no NavController for this fragment, are caught and shown as a message instead
     * of crashing.
     */
    public final void openAlbum(AlbumMGModel albumMGModel) {
        if (albumMGModel == null) return;

        try {
            String albumName = albumMGModel.nameAlbum;

            Bundle bundle = new Bundle();
            bundle.putString("_name_show_header", albumName);
            bundle.putString("_id_call", albumName);
            bundle.putInt("_total", albumMGModel.totalImg);
            bundle.putInt("_is_alb_tg", TagType.ALB.getValue());

            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_pageCategoriesFragment_to_pageListFragment, bundle);
        } catch (IllegalArgumentException e) {
            showMessage(getString(R.string.label_can_not_open));
        } catch (IllegalStateException e2) {
            showMessage(getString(R.string.label_can_not_open));
        }
    }

    /**
     * Builds the same arguments as openAlbum minus the tag flag, from the week name and its total
     * image count.
     */
    public void openWeek(AdapterWeekModel adapterWeekModel) {
        if (adapterWeekModel == null) return;

        try {
            String nameWeek = adapterWeekModel.nameWeek;

            Bundle bundle = new Bundle();
            bundle.putString("_name_show_header", nameWeek);
            bundle.putString("_id_call", nameWeek);
            bundle.putInt("_total", adapterWeekModel.totalImgOfWeek);

            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_pageCategoriesFragment_to_weekListFragment, bundle);
        } catch (IllegalArgumentException e) {
            showMessage(getString(R.string.label_can_not_open));
        } catch (IllegalStateException e2) {
            showMessage(getString(R.string.label_can_not_open));
        }
    }

    /**
     * The chosen image travels through AppConfig, since the navigate call passes no arguments.
     */
    public void openImage(ImageMGModel imageModel) {
        if (imageModel == null) return;

        try {
            AppConfig.getInstance().selectWeekImage(imageModel);
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_pageCategoriesFragment_to_imgViewerActivity);
        } catch (IllegalArgumentException e) {
            showMessage(getString(R.string.label_can_not_open));
        } catch (IllegalStateException e2) {
            showMessage(getString(R.string.label_can_not_open));
        }
    }

    /**
     * Does nothing while detached; otherwise the host must be MainActivity for the cast.
     */
    public final void toggleNavBar(boolean show) {
        if (getActivity() == null) return;

        if (show) {
            ((MainActivity) getActivity()).scheduleShowControls();
        } else {
            ((MainActivity) getActivity()).scheduleHideControls();
        }
    }

    public final void navigateToSearch() {
        try {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_pageCategoriesFragment_to_searchFragment);
        } catch (IllegalArgumentException e) {
            showMessage(getString(R.string.label_can_not_open));
        } catch (IllegalStateException e2) {
            showMessage(getString(R.string.label_can_not_open));
        }
    }

    /**
     * Releases and drops both adapters and the row list; setupViews creates new adapters if a view
     * is inflated again.
     */
    @Override
    public void releaseResources() {
        if (weekAdapter != null) {
            weekAdapter.release();
            weekAdapter = null;
        }
        if (albumAdapter != null) {
            albumAdapter.release();
            albumAdapter = null;
        }

        items = null;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Both grids and the click handlers are wired immediately after inflation.
        binding = CategoriesBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Clearing rootView makes pending pre-draw listeners skip their work; the adapters are
        // kept for a later view.
        super.onDestroyView();
        binding = null;
        rootView = null;
    }
}
