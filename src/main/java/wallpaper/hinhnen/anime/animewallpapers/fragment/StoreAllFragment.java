/*
 * Shows every album in a two-column grid with native ads from the host activity inserted between
 * them, and opens a tapped album in the album screen. onCreateView builds the grid and its click
 * listeners. bindViews keeps the root view, shows loading on its first call and observes the view
 * model's album list. Each list it emits is wrapped into content items and has ads inserted, then
 * goes to the adapter. The loading state is cleared on the next pre-draw of the root view.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.TagType;
import app.model.ViewType;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.ClickListener;

import app.adapters.AlbumAdapter2;

import java.util.ArrayList;
import java.util.List;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.GridLayoutManagerWrapper;

import databinding.FragmentStoreAllBinding;

public class StoreAllFragment extends BaseFragment<AppViewModel> {

    public FragmentStoreAllBinding binding;
    public AlbumAdapter2 adapter;
    /**
     * Root view kept from bindViews for the one-shot pre-draw listener.
     */
    public View rootView;
    /**
     * Lets only the first bindViews show the loading state.
     */
    public boolean isInitialized = false;
    /**
     * Albums and ads in display order, rebuilt from scratch on each emission.
     */
    public List<AlbumMGWithAdModel> items;

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void bindViews(View rootView) {
        this.rootView = rootView;

        observePadding();

        if (!isInitialized) {
            setLoading(true);
            isInitialized = true;
        }
        if (viewModel != null) {
            viewModel.getAlbums().observe(getViewLifecycleOwner(), this::onAlbumsLoaded);
        }
    }

    /**
     * Nothing to load here; albums arrive through the observer set in bindViews.
     */
    @Override
    public void initializeData() {
    }

    @Override
    public void releaseResources() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (items != null) {
            items = null;
        }
    }

    private void onAlbumsLoaded(List<AlbumMGModel> albumMGModels) {
        // Null lists and lists of three or fewer albums are ignored, which leaves the previous
        // items and the loading state unchanged.
        if (albumMGModels == null || albumMGModels.size() <= 3) return;

        items = new ArrayList<>();

        for (AlbumMGModel albumMGModel : albumMGModels) {
            // Each album first becomes a content item, so items starts as a one-to-one copy of the
            // album list.
            AlbumMGWithAdModel model = new AlbumMGWithAdModel(ViewType.CONTENT);
            model.albumMGModel = albumMGModel;
            items.add(model);
        }

        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            List<com.google.android.gms.ads.nativead.NativeAd> nativeAds = mainActivity.getNativeAds();
            if (nativeAds != null && nativeAds.size() > 0 ) {
                int adCount = nativeAds.size();
                // Chèn quảng cáo
                int adNumber = 0;
                // Ads go at position 2 and then every 31 positions, and each insert shifts later
                // items down; the bound uses the album count, not the growing items size. For 70
                // albums, ads land at 2 and 33, then 64 is not below 39, so two are added; 33 or
                // fewer albums get none.
                int index = 2;
                while (index < albumMGModels.size() -31) {
                    AlbumMGWithAdModel adModel = new AlbumMGWithAdModel(ViewType.AD);
                    adModel.nativeAd = nativeAds.get(adNumber);
                    items.add(index, adModel);

                    index += 31;
                    ++adNumber;

                    // Ads are used in turn and wrap back to the first, so with 2 ads the third
                    // slot reuses ad 0.
                    if (adNumber >= adCount) {
                        adNumber = 0;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.setItems(items);
        }

        // Loading is cleared only after the new items reach a draw pass.
        setupPreDrawListener();
    }

    public final void setupPreDrawListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (rootView != null) {
                        // The listener removes itself on its first call, so setLoading(false) runs
                        // once per registration; returning true lets that frame draw.
                        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        setLoading(false);
                    }
                    return true;
                }
            });
        }
    }

    public final void setupClickListeners() {
        if (adapter != null) {
            adapter.setListener(this::openAlbum);
        }

        if (binding == null) return;

        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public final void setupRecyclerView() {
        if (binding == null) return;

        binding.titleText.setText(getString(R.string.albums_all));

        RecyclerView recyclerView = binding.recyclerView;

        // An existing adapter is reused when the view is recreated.
        adapter = (adapter == null) ? new AlbumAdapter2(this) : adapter;

        GridLayoutManager manager = new GridLayoutManagerWrapper(recyclerView.getContext(), 2, RecyclerView.VERTICAL, false);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Until an adapter exists, every position takes one span.
                if (adapter == null) return 1;
                int viewType = adapter.getItemViewType(position);
                ViewType viewTypeEnum = ViewType.fromValue(viewType);
                // Titles and ads fill both columns, while albums sit two per row.
                if (viewTypeEnum == ViewType.TITLE || viewTypeEnum == ViewType.AD) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);

        setupClickListeners();
    }

    public final void openAlbum(AlbumMGModel albMGModel) {
        if (albMGModel == null) return;
        try {
            String nameAlbum = albMGModel.nameAlbum;

            // Tạo Bundle và thêm dữ liệu
            Bundle bundle = new Bundle();
            // The album name serves as both the header text and the lookup id, and the type is
            // fixed to the album tag value.
            bundle.putString("_name_show_header", nameAlbum);
            bundle.putString("_id_call", nameAlbum);
            bundle.putInt("_total", albMGModel.totalImg);
            bundle.putInt("_is_alb_tg", TagType.ALB.getValue());

            // Điều hướng và truyền dữ liệu
            NavHostFragment.findNavController(StoreAllFragment.this).navigate(R.id.albumFragment, bundle);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // A missing NavController or an unknown destination shows an error message instead.
            showMessage(getString(R.string.error_empty));
        }
    }

    public final void observePadding() {
        if (getActivity() == null) return;

        if (binding != null && viewModel != null) {
            viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
        }
    }

    private void applyTopPadding(Integer topPadding) {
        // Only the top padding is set; the other sides become 0.
        binding.container.setPadding(0, topPadding, 0, 0);
    }

    public final void setLoading(boolean isLoading) {
        if (getActivity() == null) return;

        // Casts the host to MainActivity; true schedules its controls to show, false schedules
        // them to hide.
        if (isLoading) {
            ((MainActivity)getActivity()).scheduleShowControls();
        } else {
            ((MainActivity)getActivity()).scheduleHideControls();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentStoreAllBinding.inflate(inflater, container, false);

        setupRecyclerView();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding set to null, the setup methods return early once the view is gone.
        binding = null;
    }

}
