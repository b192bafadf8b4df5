/*
 * Shows one page of a week's image list in a three-column staggered grid, with 100 images per
 * page. bindViews reads the header name, total and id from the arguments. It then either shows the
 * images AppConfig has cached for the current page key, or refreshes Firebase Remote Config and
 * asks WeekImageDataSource for the page. The load callback feeds showImages, which mixes in native
 * ads, submits the rows to the adapter, re-caches the page and toggles the page button. pageIndex
 * and hashCodeModel are shared by the page dialog, the loader and the cache lookups. bindViews
 * uses binding without a null check, so it relies on onCreateView having inflated it first.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.ImageAdapter;
import callbacks.Callback;
import app.databinding.FragmentDetailBinding;
import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.helpers.LogHelper;
import app.model.ViewType;
import viewmodel.AppViewModel;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.WeekImageDataSource;
import wallpaper.hinhnen.anime.animewallpapers.models.HashCodeDetailWeekModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountSQLModel;

public class DetailWeekFragment extends BaseFragment<AppViewModel> {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public FragmentDetailBinding binding;

    public ImageAdapter adapter;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Lives on the fragment instance rather than the view, so the first-bind loading state runs
     * once even when the view is recreated.
     */
    public boolean loaded = false;

    /**
     * Zero-based page of 100 images, sent to the data source and stored in the cache key; the load
     * callback can set it to 0 or -1.
     */
    public int pageIndex = 0;
    /**
     * Cache key for AppConfig, built from id, page, header name and total. It is rebuilt in
     * bindViews and showImages, while onPageConfirmed changes its pageIndex in place.
     */
    public HashCodeDetailWeekModel hashCodeModel;
    public String nameShowHeader;
    public String idCall;

    /**
     * Holds the page ticked in the dialog; it is copied into pageIndex only on Apply, so Cancel
     * leaves the shown page unchanged.
     */
    public int selectedPage;

    @Override
    public void initializeData() {

    }

    @Override
    public void releaseResources() {
        // Giải phóng adapter và các disposable khi thoát
        if (adapter != null) {
            adapter.release();
            // With the adapter null, showImages and onPageConfirmed skip submitting, and
            // setupRecycler would create a fresh one.
            adapter = null;
        }

        disposables.dispose();
    }

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void bindViews(View view) {
        // The observer is tied to the view lifecycle, so registering it again on each bind does
        // not pile up across recreated views.
        observePadding();
        if (!loaded) {
            if (binding != null) {
                setLoadingState(true);
            }
            loaded = true;
        }
        if (getArguments() != null) {
            // Missing keys fall back to an empty string and 0; with a total of 0 the page button
            // stays hidden.
            nameShowHeader = getArguments().getString("_name_show_header", "");
            int total = getArguments().getInt("_total", 0);
            idCall = getArguments().getString("_id_call", "");

            binding.tvHeaderName.setText(nameShowHeader);

            // Khởi tạo model cụ thể của Week Fragment
            hashCodeModel = new HashCodeDetailWeekModel(
                    idCall,
                    pageIndex,
                    nameShowHeader,
                    total
            );

            // The key carries the current pageIndex, so a cache hit for that page skips the
            // network and the Remote Config fetch entirely.
            List<ImageMGModel> cachedList = AppConfig.getInstance().getCachedImages(hashCodeModel);
            if (cachedList.size() > 0) {
                showImages(cachedList, total);
                setLoadingState(false);
            } else {
                setLoadingState(true);
                requestData();
            }
        }
    }

    public final void requestData() {
        // The complete listener runs on success and on failure, so on failure handleTaskResult
        // runs and showException runs as well.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> {
                    handleTask(task);
                })
                .addOnFailureListener(e -> showException(e));
    }

    /**
     * The config is refreshed before loadImages so that getContentServer reads the refreshed value.
     */
    private void handleTask(Task task) {
        if (task.isSuccessful()) {
            AppConfig.getInstance().applyRemoteConfig();
            loadImages();
        } else {
            // Failure handling is left to handleTaskResult; no images are requested.
            handleTaskResult(task);
        }
    }

    public final void setupListeners() {
        if (binding == null) return;

        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        binding.btnSelectPage.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showPageDialog();
            }
        });

    }


    /**
     * pageIndex is read when the request is built, so a page chosen in the dialog must be stored
     * before this runs.
     */
    public final void loadImages() {
        if (getActivity() == null) return;
        String requestKey = AppConfig.getInstance().getContentServer();
        WeekImageDataSource.getInstance(getActivity().getApplicationContext()).loadWeekImages(requestKey, idCall, pageIndex, new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((ImgAndCountSQLModel) result);
            }

            @Override
            public void onError(Object error) {
                Exception e = (Exception) error;
                handleError(e);
            }

            public void handleError(Exception e) {
                // Only the loading state is cleared; the grid keeps whatever it showed before.
                setLoadingStatic(DetailWeekFragment.this, false);
            }

            public void handleSuccess(ImgAndCountSQLModel imgModel) {
                List<ImageMGModel> pageImages = new ArrayList<>();
                // A null or empty response still reaches showImages as an empty list, which clears
                // the grid and rebuilds the key with the returned total.
                if (imgModel.dataResponse != null && imgModel.dataResponse.size() > 0) {
                    pageImages.addAll(imgModel.dataResponse);
                }
                handleLoadedPage(DetailWeekFragment.this, pageImages, imgModel.total);

                int currentPageIndex = DetailWeekFragment.getPageIndex(DetailWeekFragment.this);
                int totalImagecount = imgModel.total;

                // Range check on the page just shown. For example, page 3 with total 250 gives 300
                // > 250, so the page resets to 0 and the data is requested again. Page 2 with
                // total 250 gives 200, which is not greater than 250, so it stays.
                if (currentPageIndex * 100 > totalImagecount) {
                    LogHelper.getInstance().logMessage("Call api lai lan nua!");
                    setPageIndex(DetailWeekFragment.this, 0);
                    setLoadingStatic(DetailWeekFragment.this, true);
                    reloadData(DetailWeekFragment.this);
                } else {
                    // An in-range but empty page sets pageIndex to -1 and leaves loading shown; no
                    // further request is made from here.
                    if (imgModel.dataResponse == null || imgModel.dataResponse.size() < 1) {
                        setPageIndex(DetailWeekFragment.this, -1);
                        setLoadingStatic(DetailWeekFragment.this, true);
                        LogHelper.getInstance().logMessage("Data empty");
                    } else {
                        setLoadingStatic(DetailWeekFragment.this, false);
                    }
                }
            }
        });
    }

    public final void setupRecycler() {
        if (binding == null) return;

        if (adapter == null) {
            adapter = new ImageAdapter(this);
        }

        RecyclerView rv = binding.recyclerImages;
        // Three columns stacked vertically. The adapter survives view recreation and is reattached
        // here.
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter);

        adapter.setClickListener((item) -> {
            onImageClick(item);
        });

        // The back and page buttons are wired here, once per created view, because they need the
        // fresh binding.
        setupListeners();
    }

    public void onImageClick(ImageMGModel item) {
        if (item == null) {
            return;
        }

        try {
            // The selection is saved with the current key before navigating. A failed navigation
            // surfaces as one of the two caught exceptions and shows a message instead.
            AppConfig.getInstance().saveSelectedImage(
                    item,
                    hashCodeModel
            );
            NavHostFragment.findNavController(this).navigate(R.id.action_detailWeekFragment_to_previewImageFragment);
        } catch (IllegalArgumentException | IllegalStateException e) {
            showMessage(getString(R.string.err_navigation));
        }
    }

    public final void observePadding() {
        if (getActivity() == null) return;
        if (binding != null && viewModel != null) {
            viewModel.getTopInset().observe(getViewLifecycleOwner(), padding -> {
                applyTopPadding(padding);
            });
        }
    }

    private void applyTopPadding(Integer padding) {
        // Đẩy phần header xuống theo khoảng padding phía trên
        binding.layoutHeader.setPadding(0, padding, 0, 0);
    }

    public final void setButtonVisible(boolean isVisible) {
        if (binding == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the header layout from shifting.
        binding.btnSelectPage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * These static helpers only forward to the instance, giving the anonymous load callback access
     * to its fields.
     */
    public static void setLoadingStatic(DetailWeekFragment detailWeekFragment, boolean loading) {
        detailWeekFragment.setLoadingState(loading);
    }

    public static void handleLoadedPage(DetailWeekFragment detailWeekFragment, List<ImageMGModel> pageImages, int total) {
        detailWeekFragment.showImages(pageImages, total);
    }

    public static int getPageIndex(DetailWeekFragment detailWeekFragment) {
        return detailWeekFragment.pageIndex;
    }

    public static int setPageIndex(DetailWeekFragment detailWeekFragment, int index) {
        detailWeekFragment.pageIndex = index;
        return detailWeekFragment.pageIndex;
    }

    public static void reloadData(DetailWeekFragment detailWeekFragment) {
        detailWeekFragment.requestData();
    }

    /**
     * The cast assumes the host activity is MainActivity; true shows its controls and false hides
     * them.
     */
    public final void setLoadingState(boolean loading) {
        if (getActivity() == null) {
            return;
        }
        if (loading) {
            ((MainActivity) getActivity()).scheduleShowControls();
        } else {
            ((MainActivity) getActivity()).scheduleHideControls();
        }
    }

    public void showPageDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog opens with the current page ticked.
        selectedPage = pageIndex; // Reset tạm thời để lưu giá trị chọn

        // 1. Tính tổng số trang (Mỗi trang 100 ảnh)
        int imagesPerPage = 100;
        // The page count is ceil(total / 100), computed in double so it rounds up. A total of 250
        // gives 2.5, so 3 pages; a total of 0 gives an empty list.
        double doubleTotal = hashCodeModel.total / (double) imagesPerPage;
        int totalPage = (int) Math.ceil(doubleTotal);

        // 2. Tạo mảng String cho giao diện
        String[] items = new String[totalPage];
        for (int index = 0; index < totalPage; index++) {
            // Labels are zero-based, so list index equals pageIndex.
            items[index] = "Page " + index;
        }

        // 3. Khởi tạo và hiển thị hộp thoại Dialog
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity())
                // Thiết lập Tiêu đề (Title)
                .setTitle("Select Page:")

                // Thiết lập Nút Cancel (Nút phủ định)
                .setNegativeButton(R.string.cancel, null)

                // Thiết lập Danh sách các lựa chọn và xử lý sự kiện khi tick chọn
                .setSingleChoiceItems(items, selectedPage, (dialog, which) -> {
                    // Ghi đè giá trị sau khi chọn
                    onPageSelected(dialog, which);
                })

                // Thiết lập Nút Apply (Hành động xác nhận)
                .setPositiveButton(R.string.apply, (dialog, which) -> {
                    // Cập nhật trạng thái chính thức
                    onPageConfirmed(dialog, which);
                })

                // Hiển thị cửa sổ Dialog lên màn hình
                .show();
    }

    // Xử lý khi người dùng chọn một số trang trong danh sách
    private void onPageSelected(DialogInterface dialog, int which) {
        // which is the ticked list index, which is the page number itself.
        selectedPage = which;
    }

    // Xử lý khi người dùng nhấn Apply/Confirm
    private void onPageConfirmed(DialogInterface dialog, int which) {
        // In the Apply handler, which is the button id and not a list position, so the page comes
        // from selectedPage.
        pageIndex = selectedPage;

        // Cập nhật lại chỉ mục trang cho hashCodeModel để truy vấn đúng cache
        if (hashCodeModel == null) {
            // With no key yet, a fallback is built with total 0.
            hashCodeModel = new HashCodeDetailWeekModel(
                    idCall,
                    pageIndex,
                    nameShowHeader,
                    0
            );
        }
        // Only the page changes; the stored total is kept for the cache lookup and showImages.
        hashCodeModel.pageIndex = pageIndex;

        // Thử lấy dữ liệu từ bộ nhớ đệm (AppConfig) cho trang tương ứng
        List<ImageMGModel> listCaching = AppConfig.getInstance().getCachedImages(hashCodeModel);

        // Nếu có trong bộ đệm thì hiển thị ngay
        if (listCaching != null && listCaching.size() > 0) {
            showImages(listCaching, hashCodeModel.total);
        } else {
            // Hiển thị Loading và gọi API lấy dữ liệu mới
            if (binding != null) {
                setLoadingState(true);
            }
            if (adapter != null) {
                // The grid is emptied before the request, so the previous page is not shown while
                // the new one loads.
                adapter.submitList(new ArrayList<>()); // Xóa sạch list cũ để hiển thị màn hình trống
            }
            requestData();
        }
    }

    /**
     * Each image becomes a CONTENT row, then ad rows are inserted among them.
     */
    public final void showImages(List<ImageMGModel> listImageMGModelCurrent, int total) {
        if (listImageMGModelCurrent == null) {
            return;
        }

        List<ImageMGWithAdModel> finalListShowImages = new ArrayList<>();
        for (ImageMGModel imageMGModel : listImageMGModelCurrent) {
            ImageMGWithAdModel imageMGWithAdModel = new ImageMGWithAdModel(ViewType.CONTENT);
            imageMGWithAdModel.imageMGModel = imageMGModel;
            finalListShowImages.add(imageMGWithAdModel);
        }

        // Gọi sang parent activity để lấy danh sách quảng cáo được giữ sẵn
        if (getActivity() != null) {
            List<com.google.android.gms.ads.nativead.NativeAd> listArrayAdNative = ((MainActivity) getActivity()).getNativeAds();
            if (listArrayAdNative != null && listArrayAdNative.size() > 0) {
                int size = listArrayAdNative.size();
                int index = 0;
                int adPosition = 3;
                // The first ad goes at index 3, and each later one 19 positions further on, while
                // the position stays below the image count minus 19. With 100 images, ads land at
                // 3, 22, 41, 60 and 79 (98 is not below 81), giving 5 ads with 18 images between
                // them. With 22 or fewer images, no ad is inserted.
                while (adPosition < listImageMGModelCurrent.size() - 19) {
                    ImageMGWithAdModel imageMGWithAdModel = new ImageMGWithAdModel(ViewType.AD);
                    imageMGWithAdModel.nativeAd = listArrayAdNative.get(index);
                    finalListShowImages.add(adPosition, imageMGWithAdModel);

                    // Ads are reused in turn; with 2 ads and 5 slots the order is 0, 1, 0, 1, 0.
                    index++;
                    if (index >= size) {
                        index = 0;
                    }
                    adPosition += 19;
                }
            }
        }

        // After submitting, the key is rebuilt from the current pageIndex and the given total. The
        // page button shows only above 100, so a total of exactly 100 is one page with no button.
        if (adapter != null) {
            adapter.submitList(finalListShowImages);
        }

        // 1. Cập nhật model cho trang hiện tại
        hashCodeModel = new HashCodeDetailWeekModel(
                idCall,
                pageIndex,
                nameShowHeader,
                total
        );

        // 2. Lưu danh sách ảnh gốc (không có quảng cáo) vào cache
        AppConfig.getInstance().cacheImages(
                listImageMGModelCurrent,
                hashCodeModel
        );

        // 3. Quyết định hiển thị nút chọn trang hay không
        setButtonVisible(total > 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recycler and buttons are set up right after inflating, before bindViews can fill the
        // grid.
        binding = FragmentDetailBinding.inflate(inflater, container, false);
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is dropped; the adapter and the fields stay with the fragment for the
        // next view.
        binding = null;
    }
}
