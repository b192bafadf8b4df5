/*
 * Shows live video wallpapers in a two-column grid, with native ads from the host activity mixed
 * in as full-width rows. onCreateView builds the grid, and bindViews observes the view model. Each
 * live-video list goes through submitList, which wraps every video, inserts ads and gives the
 * result to the adapter. Tapping a video builds its address from the content server and opens it
 * as a live wallpaper. The adapter is reused when the view is rebuilt, until releaseResources
 * releases it.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LiveVideoAdapter;
import com.google.android.gms.ads.nativead.NativeAd;
import databinding.LiveWallpapersBinding;
import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.images.ImageUrlHelper;
import app.model.ViewType;
import viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoAndroidStorage;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidMGWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.GridLayoutManagerWrapper;

public class LiveWallpapersFragment extends BaseFragment<AppViewModel> {
    public LiveWallpapersBinding binding;
    public LiveVideoAdapter adapter;

    @Override
    public void initializeData() {
    }

    @Override
    public void releaseResources() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public Class getViewModelClass() {
        return AppViewModel.class;
    }

    /**
     * Sets only the top padding to the inset; left, right and bottom are reset to 0.
     */
    private void applyTopPadding(Integer padding) {
        binding.contentLayout.setPadding(0, padding, 0, 0);
    }

    @Override
    public void bindViews(View view) {
        observeTopInset();
        observeVideos();
    }

    public final void setupListeners() {
        if (adapter != null) {
            adapter.setClickListener(this::onVideoClicked);
        }
        if (binding == null) {
            return;
        }
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public final void observeVideos() {
        if (getActivity() == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        viewModel.getLiveVideos().observe(getViewLifecycleOwner(), this::submitList);
    }

    /**
     * Turns on video resume in storage before opening the video. linkVideo is combined with the
     * configured content server to form the address passed on.
     */
    private void onVideoClicked(LiveVidMGModel item) {
        if (item == null || getContext() == null) {
            return;
        }
        ImgForAutoAndroidStorage.getInstance(getContext()).enableResumeVideo();
        openLiveWallpaper(ImageUrlHelper.getInstance().buildUrl(item.linkVideo, AppConfig.getInstance().getContentServer()));
    }

    public final void setupRecycler() {
        if (binding == null) {
            return;
        }
        binding.titleText.setText(getString(R.string.title_live_wallpapers));
        RecyclerView recyclerView = binding.recyclerView;
        // The adapter is created only once and reused if the view is rebuilt.
        if (adapter == null) {
            adapter = new LiveVideoAdapter(this);
        }
        // Two spans per row: each content item takes one span, while TITLE and AD rows take both
        // so they fill the width.
        GridLayoutManager layoutManager = new GridLayoutManagerWrapper(recyclerView.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Falls back to one span if the adapter has been released while layout still asks.
                if (adapter == null) {
                    return 1;
                }
                ViewType type = ViewType.fromValue(adapter.getItemViewType(i));
                if (type != ViewType.TITLE && type != ViewType.AD) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    /**
     * Builds the adapter list from scratch on each emission, so earlier ad placements are not
     * kept.
     */
    private void submitList(List<LiveVidMGModel> list) {
        List<LiveVidMGWithAdModel> items = new ArrayList<>();
        for (LiveVidMGModel itemModel : list) {
            LiveVidMGWithAdModel adapterModel = new LiveVidMGWithAdModel(ViewType.CONTENT);
            adapterModel.liveVidMGModel = itemModel;
            items.add(adapterModel);
        }
        if (getActivity() != null) {
            List<NativeAd> nativeAds = ((MainActivity) getActivity()).getNativeAds();
            if (nativeAds != null && nativeAds.size() > 0) {
                // Ad slots are indices in the growing items list, so each insertion shifts the
                // later videos and leaves 10 videos between ads. The bound depends on the video
                // count only. With 30 videos the bound is 19, so ads go to index 2 and index 13.
                // Lists of 13 or fewer videos get no ads. If fewer ads are loaded than there are
                // slots, the same NativeAd is placed again.
                int adIndex = 0;
                int adCount = nativeAds.size();
                // Insert a native ad at index 2 and every 11 positions after, cycling through the loaded ads
                for (int i = 2; i < list.size() - 11; i += 11) {
                    LiveVidMGWithAdModel adapterModel = new LiveVidMGWithAdModel(ViewType.AD);
                    adapterModel.nativeAd = nativeAds.get(adIndex);
                    items.add(i, adapterModel);
                    adIndex += 1;
                    if (adIndex >= adCount) {
                        adIndex = 0;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
        // Runs even when the adapter is gone, so the activity's controls still follow whether any
        // videos arrived.
        updateEmptyState(list.isEmpty());
    }

    public final void observeTopInset() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
    }

    /**
     * An empty list schedules the activity's controls to be shown; a non-empty one schedules them
     * to be hidden. Assumes the host is MainActivity.
     */
    public final void updateEmptyState(boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (show) {
            ((MainActivity) getActivity()).scheduleShowControls();
        } else {
            ((MainActivity) getActivity()).scheduleHideControls();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LiveWallpapersBinding.inflate(inflater, container, false);
        // The recycler is set up as soon as the binding exists; the data arrives later through the
        // observer in bindViews.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
