/*
 * Shows the user's bookmarks in a three-column staggered grid and opens a tapped bookmark in the
 * image detail screen. onCreateView inflates the binding and wires the adapter and listeners.
 * Afterwards BaseFragment's onViewCreated resolves the view model, and bindViews observes the top
 * inset and the bookmark list. Each list emission refreshes the adapter, publishes the images to
 * AppConfig and toggles the empty and loading views.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.helpers.ModelConverter;

import java.util.List;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;

import app.adapters.BookmarkAdapter;

import databinding.FragmentBookmarkBinding;

public class BookmarkFragment extends BaseFragment<AppViewModel> {

    public FragmentBookmarkBinding binding;
    public BookmarkAdapter bookmarkAdapter;

    public BookmarkFragment() {
        // Required empty public constructor
    }

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }


    @Override
    public void initializeData() {

    }


    @Override
    public void bindViews(View view) {
        // Must run here rather than in initViews, because observeTopPadding needs viewModel, which
        // BaseFragment sets only just before bindViews.
        observeTopPadding();

        if (viewModel != null) {
            viewModel.getBookmarks().observe(getViewLifecycleOwner(), this::onBookmarksLoaded);
        }
    }

    @Override
    public void releaseResources() {
        if (bookmarkAdapter != null) {
            bookmarkAdapter.release();
            bookmarkAdapter = null;
        }
    }


    /**
     * Runs on each emission. A null or empty list leaves AppConfig's image list as it was but
     * shows the empty view.
     */
    private void onBookmarksLoaded(List<BookmarkModel> list) {
        if (bookmarkAdapter != null) {
            bookmarkAdapter.submitList(list);
        }

        if (list != null && list.size() > 0) {
            // The bookmarks are converted to ImageMGModel and stored in AppConfig, so code that
            // reads its image list sees the current bookmarks.
            List<ImageMGModel> feedList = ModelConverter.getInstance().toImageListFromBookmarks(list);
            AppConfig.getInstance().setImageList(feedList);
        }

        setEmptyViewVisible((list == null || list.isEmpty()));
        setLoadingVisible(false);
    }


    public final void bindListeners() {
        if (bookmarkAdapter != null) {
            bookmarkAdapter.setListener(this::openBookmark);
        }

        if (binding == null) {
            return;
        }

        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public final void initViews() {
        if (binding == null) {
            return;
        }

        binding.tvTitle.setText(getString(R.string.title_bookmarks));
        binding.tvEmptyList.setText(getString(R.string.empty_bookmarks));

        // An existing adapter is reused. onDestroyView clears only the binding, and the adapter is
        // released only in onDestroy, so it survives view recreation.
        bookmarkAdapter = (bookmarkAdapter == null) ? (new BookmarkAdapter(this)) : bookmarkAdapter;

        RecyclerView recyclerView = binding.recyclerView;
        StaggeredGridLayoutManager staggeredGridLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayout);
        recyclerView.setAdapter(bookmarkAdapter);

        // Starts in the loading state, which onBookmarksLoaded clears on the first emission.
        setEmptyViewVisible(false);
        setLoadingVisible(true);
        bindListeners();
    }


    /**
     * The image is stored in AppConfig before navigating, so the detail screen can read it there.
     * A missing NavController or unknown action throws, and that exception becomes the generic
     * error message.
     */
    public final void openBookmark(BookmarkModel bookmarkModel) {
        if (bookmarkModel == null) {
            return;
        }

        try {
            ImageMGModel image = ModelConverter.getInstance().toImageModel(bookmarkModel);
            AppConfig.getInstance().setCurrentImage(image);
            NavHostFragment.findNavController(BookmarkFragment.this).navigate(R.id.action_destination_bookmarks_to_destination_images_detail);
        } catch (IllegalArgumentException | IllegalStateException e) {
            this.showMessage(getString(R.string.error_message));
        }
    }


    public final void observeTopPadding() {
        if (getActivity() == null) {
            return;
        }

        if (binding == null || viewModel == null) {
            return;
        }

        viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
    }


    private void applyTopPadding(Integer paddingTop) {
        // Only the top padding takes the inset value, in pixels; the other three sides are reset
        // to zero.
        binding.topContainer.setPadding(0, paddingTop, 0, 0);
    }


    public final void setLoadingVisible(boolean isVisible) {
        if (binding == null) {
            return;
        }

        binding.loadingView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }


    public final void setEmptyViewVisible(boolean isVisible) {
        if (binding == null) {
            return;
        }

        binding.tvEmptyList.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBookmarkBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view tree is not held; the view helpers above check binding for
        // null.
        binding = null;
    }
}
