/*
 * Shows the images of one album or tag in a three-column staggered grid, one page of up to 100 at
 * a time. onCreateView inflates the binding and wires the adapter and buttons before bindViews
 * reads the arguments and fills in the title and grid. Every page, whether it comes from the cache
 * or the network, passes through showImages. showImages wraps the images as content rows, mixes in
 * native ads from MainActivity, submits the rows to the adapter and writes the page back to the
 * AppConfig cache under a HashCodeDetailModel key. The page dialog, the network callback and
 * showImages share pageNumber and detailModel, so the cache key follows the page last shown or
 * chosen.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.TagType;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.helpers.LogHelper;

import callbacks.Callback;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ImageAdapter;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.TagImageDataSource;
import wallpaper.hinhnen.anime.animewallpapers.models.HashCodeDetailModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountSQLModel;

import app.model.ViewType;

import databinding.FragmentDetailBinding;

/**
 * Grid of images for one album or tag, paged 100 at a time. A page comes from the image cache when
 * present, otherwise from TagImageDataSource after the remote config fetch. Clicking an image
 * opens the image screen.
 */
public class DetailAlbTagFragment extends BaseFragment<AppViewModel> {
    /**
     * Null before onCreateView and after onDestroyView, which is why most methods that touch views
     * check it first.
     */
    public FragmentDetailBinding binding;
    public ImageAdapter adapter;
    /**
     * Cache key and page metadata; its total sets the page count in the dialog, and showImages
     * rebuilds it for every page shown.
     */
    public HashCodeDetailModel detailModel;
    public String headerName, idCall;
    public TagType albumTagType;
    /**
     * Makes the first-bind loading state show only once for each fragment instance, even if
     * bindViews runs again.
     */
    public boolean hasLoaded = false;
    /**
     * pageNumber is zero-based; selectedPage holds the dialog's choice until the user confirms it.
     */
    public int pageNumber = 0, selectedPage;

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }


    @Override
    public void initializeData() {
        // No initialization needed
    }

    @Override
    public void bindViews(View view) {
        observePadding();

        if (!hasLoaded) {
            if (binding != null) {
                setLoading(true);
            }
            hasLoaded = true;
        }

        if (getArguments() != null) {
            headerName = getArguments().getString("_name_show_header", "");
            int total = getArguments().getInt("_total", 0);
            idCall = getArguments().getString("_id_call", "");
            // A missing _total defaults to 0, which leaves the page button hidden and the page
            // dialog empty until a network result supplies a real total.
            albumTagType = TagType.fromValue(getArguments().getInt("_is_alb_tg"));
            binding.titleText.setText(headerName);

            // Try to load from cache
            detailModel = new HashCodeDetailModel(idCall, pageNumber, headerName, total, albumTagType);
            List<ImageMGModel> images = AppConfig.getInstance().getCachedImages(detailModel);

            // A cache hit skips the network; showImages then stores the same list again under a
            // freshly built key.
            if (images.size() > 0) {
                showImages(images, total);
                if (binding != null) setLoading(false);
            } else {
                if (binding != null) setLoading(true);
                // On a cache miss the network load starts only from the completion of
                // fetchRemoteConfig.
                fetchRemoteConfig();
            }
        }
    }


    /**
     * Releases and drops the adapter; setupRecyclerView creates a new one if the view is built
     * again.
     */
    @Override
    public void releaseResources() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    public final void fetchRemoteConfig() {
        // Completion goes to onRemoteConfigFetched and failure goes to showException.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this::onRemoteConfigFetched).addOnFailureListener(this::showException);
    }

    /**
     * On success the whole AppConfig cache is cleared before loading, so pages cached before the
     * config refresh are not reused. Failed tasks go to handleTaskResult instead.
     */
    private void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            AppConfig.getInstance().clearCache();
            loadImages();
        } else {
            handleTaskResult(task);
        }
    }

    public final void loadImages() {
        if (getActivity() == null) return;

        // The content server value from the just-activated config is passed to TagImageDataSource
        // as the request key.
        String requestKey = AppConfig.getInstance().getContentServer();
        TagImageDataSource.getInstance(getActivity().getApplicationContext())
                .loadTagImages(requestKey, albumTagType, idCall, pageNumber, new Callback<>() {
                    @Override
                    public void onSuccess(ImgAndCountSQLModel result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void onError(Exception exception) {
                        handleError(exception);
                    }

                    // An error only ends the loading state; the grid keeps whatever it already
                    // showed.
                    private void handleError(Exception exception) {
                        setLoading(false);
                    }

                    private void handleSuccess(ImgAndCountSQLModel result) {
                        // Copying into a fresh list means showImages gets an empty list, never
                        // null, when the response has no data.
                        List<ImageMGModel> list = new ArrayList<>();
                        if (result.dataResponse != null && result.dataResponse.size() > 0) {
                            list.addAll(result.dataResponse);
                        }
                        showImages(list, result.total);
                        // Checks whether the page is past the end. With total 250 and pageNumber
                        // 3, 300 > 250, so pageNumber resets to 0 and the load repeats. The empty
                        // result was already submitted above, so the grid is blank until the
                        // repeat returns.
                        if ((pageNumber * 100) > result.total) {
                            LogHelper.getInstance().logMessage("Call api lai lan nua!");
                            pageNumber = 0;
                            if (binding != null) setLoading(true);
                            loadImages();
                        } else {
                            if (result.dataResponse == null || result.dataResponse.size() < 1) {
                                // A page that is in range but empty sets pageNumber to -1 and
                                // leaves the loading state on.
                                pageNumber = -1;
                                if (binding != null) setLoading(true);
                                LogHelper.getInstance().logMessage("Data empty");
                            } else {
                                setLoading(false);
                            }
                        }
                    }
                });
    }

    public final void setupRecyclerView() {
        if (binding == null) return;

        if (adapter == null) {
            adapter = new ImageAdapter(this);
        }
        RecyclerView recyclerView = binding.recyclerView;
        // Three vertical columns; items of different heights fill whichever column is shortest.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Stays hidden until showImages learns that the total spans more than one page.
        setPageButtonVisible(false);
        setupListeners();
    }

    public final void setupListeners() {
        // Handle image clicks
        if (adapter != null) {
            adapter.setClickListener(this::onImageClick);
        }

        if (binding == null) return;

        // Handle back button
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Handle page button
        binding.pageButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showPageDialog();
            }
        });
    }

    /**
     * Stores the image with its page key in AppConfig before navigating, so the image screen can
     * read both. If the nav controller is missing or the action is not valid from the current
     * destination, the exception is caught and a message is shown instead.
     */
    public final void onImageClick(ImageMGModel image) {
        if (image == null) return;

        try {
            AppConfig.getInstance().setSelectedImage(image, detailModel);
            NavHostFragment.findNavController(this).navigate(R.id.action_detailFragment_to_imageFragment);
        } catch (IllegalArgumentException | IllegalStateException e) {
            showMessage(getString(R.string.image_not_found));
        }
    }

    public final void observePadding() {
        if (getActivity() == null || binding == null || viewModel == null) return;

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and a
        // new one is added on the next bind.
        viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
    }

    private void applyTopPadding(int padding) {
        binding.contentLayout.setPadding(0, padding, 0, 0);
    }

    public final void setPageButtonVisible(boolean isVisible) {
        if (binding == null) return;
        // INVISIBLE rather than GONE keeps the button's space, so the header does not shift when
        // the button appears.
        binding.pageButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * true schedules MainActivity to show its controls and false schedules them hidden; the cast
     * requires the host activity to be MainActivity.
     */
    public final void setLoading(boolean loading) {
        if (getActivity() == null) return;

        if (loading) {
            ((MainActivity) getActivity()).scheduleShowControls();
        } else {
            ((MainActivity) getActivity()).scheduleHideControls();
        }
    }

    public void showPageDialog() {
        if (getActivity() == null) return;

        // Preselects the current page in the list.
        selectedPage = pageNumber;
        // Rounds up to whole pages: total 250 gives ceil(2.5) = 3 items labelled Page 0 to Page 2,
        // which matches the zero-based pageNumber. A total of 0 gives an empty list.
        int pages = (int) Math.ceil(detailModel.total / 100.0);
        String[] items = new String[pages];

        for (int i = 0; i < items.length; i++) {
            items[i] = "Page " + i;
        }

        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity())
                .setTitle("Select Page:")
                .setNegativeButton(R.string.button_cancel, null)
                .setSingleChoiceItems(items, selectedPage, this::onPageSelected)
                .setPositiveButton(R.string.button_confirm, this::onPageConfirmed)
                .show();
    }

    /**
     * Only records the choice; nothing loads until the confirm button is pressed.
     */
    private void onPageSelected(DialogInterface dialog, int which) {
        selectedPage = which;
    }

    private void onPageConfirmed(DialogInterface dialog, int which) {
        pageNumber = selectedPage;
        // Fallback key with total 0 for when no page has been shown yet.
        if (detailModel == null) {
            detailModel = new HashCodeDetailModel(idCall, pageNumber, headerName, 0, albumTagType);
        }
        // The existing key is reused with its old total, so a cache hit below keeps that total for
        // the page button.
        detailModel.pageIndex = pageNumber;

        // Try to load from cache
        List<ImageMGModel> images = AppConfig.getInstance().getCachedImages(detailModel);

        if (images != null && images.size() > 0) {
            showImages(images, detailModel.total);
        } else {
            if (binding != null) setLoading(true);
            if (adapter != null) {
                // Empties the grid so the previous page is not shown while the new one loads.
                adapter.submitList(new ArrayList<>());
            }
            // As in bindViews, a miss goes through a config fetch, and that fetch clears the whole
            // cache before the chosen page loads.
            fetchRemoteConfig();
        }
    }


    public final void showImages(List<ImageMGModel> images, int total) {
        if (images == null) return;

        List<ImageMGWithAdModel> withAdModelList = new ArrayList<>();

        // Each image first becomes a content row, in its original order.
        for (ImageMGModel imageMGModel : images) {
            ImageMGWithAdModel model = new ImageMGWithAdModel(ViewType.CONTENT);
            model.imageMGModel = imageMGModel;
            withAdModelList.add(model);
        }

        if (getActivity() != null) {
            List<com.google.android.gms.ads.nativead.NativeAd> listNativeAd = ((MainActivity) getActivity()).getNativeAds();

            // Ads are added only when MainActivity has some, cycling through them with j. The loop
            // bound counts images, not the growing row list. With 60 images, i takes 3 and 22 and
            // stops at 41, because 41 < 41 fails, so ads land at rows 3 and 22. Lists of 22 or
            // fewer images get no ad.
            if (listNativeAd != null && listNativeAd.size() > 0) {
                int size = listNativeAd.size();
                int j = 0;
                for (int i = 3; i < images.size() - 19; i += 19) {
                    ImageMGWithAdModel model = new ImageMGWithAdModel(ViewType.AD);
                    model.nativeAd = listNativeAd.get(j);
                    withAdModelList.add(i, model);
                    j++;
                    if (j >= size) j = 0;
                }
            }
        }

        if (adapter != null) {
            adapter.submitList(withAdModelList);
        }

        // Rebuilt with the current page and total so that later clicks and the page dialog use
        // them. The cache stores the plain image list, not the rows with ads.
        detailModel = new HashCodeDetailModel(idCall, pageNumber, headerName, total, albumTagType);
        AppConfig.getInstance().cacheImages(images, detailModel);

        // Shows the button only when there is more than one page: a total of 100 hides it and 101
        // shows it.
        setPageButtonVisible(total > 100);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The recycler and listeners are set up here, before bindViews supplies data.
        binding = FragmentDetailBinding.inflate(inflater, container, false);
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that callbacks arriving after the view is gone fail the binding checks and
        // skip their view work.
        binding = null;
    }
}
