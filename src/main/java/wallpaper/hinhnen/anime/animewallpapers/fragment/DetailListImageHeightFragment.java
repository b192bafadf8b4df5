/*
 * Shows a swipeable pager of the images in the shared AppConfig image list, with native ads placed
 * between them, and a set of actions for the image on screen. onCreateView inflates the binding
 * and runs setupViews, which builds the tag list adapter, wires the buttons and registers the page
 * callback. bindViews fills the pager, inserts ads, observes bookmarks and the top inset, and
 * registers the folder-auto broadcast receiver. Each image page selection sets currentImage,
 * idImage and linkImage, which the image actions and the receiver read, while ad pages hide the
 * controls. releaseResources and onDestroyView drop the adapters, lists, receiver and binding.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.TagType;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.helpers.AppUtils;
import app.helpers.LogHelper;
import app.images.ImageUrlHelper;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import viewmodel.AppViewModel;

import callbacks.ResultCallback;

import compat.ContextHelper;

import com.google.android.gms.ads.nativead.NativeAd;

import databinding.DetailListImageHeightBinding;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.ReviewPrefs;
import wallpaper.hinhnen.anime.animewallpapers.models.DetailWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.InfoImgModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;

import app.adapters.DetailAdapter;
import app.adapters.InfoImgAdapter;

import app.model.ViewType;

public class DetailListImageHeightFragment extends BaseFragment<AppViewModel> {
    public DetailListImageHeightBinding binding;
    /**
     * Latest list emitted by the view model's bookmark LiveData. It is null until the first
     * emission, and in that case refreshBookmarkState reports the image as not bookmarked.
     */
    public List<BookmarkModel> bookmarks;
    /**
     * Flag mirrored by the bookmark icon. onBookmarkClicked flips it before asking the view model
     * to add or remove, and refreshBookmarkState recomputes it from bookmarks.
     */
    public boolean isBookmarked;

    /**
     * Image on the page currently shown. bindViews sets it to the first image and each image page
     * selection replaces it. idImage and linkImage are assigned only in onPageChanged.
     */
    public ImageMGModel currentImage;
    public String idImage;
    public String linkImage;

    public DetailAdapter detailAdapter;
    /**
     * Pager contents: one TITLE entry per image plus AD entries inserted between them. A pager
     * position is therefore not an image index; indexContent on each TITLE entry holds the image
     * index.
     */
    public List<DetailWithAdModel> detailItems;
    public InfoImgAdapter infoAdapter;
    public List<InfoImgModel> infoItems = new ArrayList<>();
    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    // Khai báo Broadcast Receiver
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;

            // Only the folder-auto status action is handled, and only when the done extra is true.
            // Missing width or height extras arrive as 0.
            if (intent.getAction().equals("wallpaper.hinhnen.anime.animewallpapersACTION_STATUS_FOLDER_AUTO")) {
                if (intent.getBooleanExtra("EXTRA_STATUS_IS_FOLDER_AUTO_DONE", false)) {
                    String nameFile = intent.getStringExtra("EXTRA_STRING_NAME_FILE_IMG_FOLDER_AUTO");
                    int w = intent.getIntExtra("EXTRA_INT_WIDTH_IMAGE_CROP_FOLDER_AUTO", 0);
                    int h = intent.getIntExtra("EXTRA_INT_HEIGHT_IMAGE_CROP_FOLDER_AUTO", 0);
                    // Crops whichever image is current when the broadcast arrives.
                    openImageCrop(currentImage, nameFile, w, h);
                }
            }
        }
    };

    /**
     * Number of images in the shared list, used as the denominator of the page counter.
     */
    public int totalImages = 0;

    @Override
    public void initializeData() {
        // no-op
    }

    @Override
    public void releaseResources() {
        infoItems = null;

        if (detailAdapter != null) {
            detailAdapter.release();
            detailAdapter = null;
        }
        if (infoAdapter != null) {
            infoAdapter.release();
            infoAdapter = null;
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is swallowed here. receiver is cleared only after a successful unregister, so a
        // later call tries again.
        if (receiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            } catch (IllegalArgumentException e) {
                // Receiver chưa đăng ký
            }
        }

        detailItems = null;
    }

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void bindViews(View view) {
        observeEvents();

        if (binding == null) return;
        List<ImageMGModel> imageList = AppConfig.getInstance().getImageList();
        // An empty image list leaves the pager without items and skips bookmark observation and
        // receiver registration.
        if (imageList.size() < 1) return;

        totalImages = imageList.size();

        // Lưu ảnh đầu tiên
        currentImage = imageList.get(0);

        // Khởi tạo Adapter một lần
        detailAdapter = (detailAdapter == null) ? new DetailAdapter(this) : detailAdapter;
        // An existing adapter is reused across calls. The pager keeps two pages on each side of
        // the current one built.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(detailAdapter);

        // Tạo danh sách dữ liệu một lần
        detailItems = new ArrayList<>();
        // indexPosition records each image's position in imageList, so onPageChanged can find the
        // image again after ads shift the pager positions.
        int indexPosition = 0;
        for (ImageMGModel imageMGModel : imageList) {
            DetailWithAdModel detailModel = new DetailWithAdModel(ViewType.TITLE);
            detailModel.indexContent = indexPosition;
            detailModel.imageMGModel = imageMGModel;
            detailItems.add(detailModel);
            indexPosition++;
        }
        //chen ads vafo danh sách data
        if (getActivity() != null) {
            List<NativeAd> nativeAdList = ((MainActivity) getActivity()).getNativeAds();
            if (nativeAdList != null && nativeAdList.size() > 0) {
                int adCount = nativeAdList.size();
                int index = 0;
                // Each insert at i shifts later items, so one ad follows the first image and then
                // one follows every four images. Example with 12 images: i takes 1 and 6 (i < 7),
                // giving img0, ad, img1 to img4, ad, img5 to img11. Six or fewer images get no ad.
                for (int i = 1; i < imageList.size() - 5; i += 5) {
                    DetailWithAdModel detailModel = new DetailWithAdModel(ViewType.AD);
                    detailModel.nativeAd = nativeAdList.get(index);
                    detailItems.add(i, detailModel);
                    index++;
                    // Wraps back to the first ad when there are more slots than ads, so the ads
                    // repeat in order.
                    if (index >= adCount) index = 0;
                }

            }
        }

        detailAdapter.setItems(detailItems);

        // Runs after setItems so the pager already has items to move to.
        resetPagerPosition();

        // Each emitted list re-checks whether currentImage is bookmarked.
        viewModel.getBookmarks().observe(getViewLifecycleOwner(), this::onBookmarksLoaded);

        // Đăng ký Receiver
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("wallpaper.hinhnen.anime.animewallpapersACTION_STATUS_FOLDER_AUTO");
            // 4: receiver không export
            ContextHelper.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private void onBookmarksLoaded(List<BookmarkModel> bookmarkList) {
        bookmarks = bookmarkList;
        // Đảm bảo refreshBookmarkState() được gọi sau khi đã có danh sách bookmark
        refreshBookmarkState();
    }

    /**
     * Applies the status-bar height as the header's top margin in both constraint sets fetched
     * from the root layout. Nothing changes while the header has no layout params yet.
     */
    private void updateTopMargin(Integer heightStatusBar) {
        if (binding.layoutHeader.getLayoutParams() != null) {
            ConstraintSet constrains = binding.rootLayout.getConstraintSet(R.id.group1);
            binding.rootLayout.getConstraintSet(R.id.tvTitleShow).setMargin(binding.layoutHeader.getId(), ConstraintSet.TOP, heightStatusBar);
            constrains.setMargin(binding.layoutHeader.getId(), ConstraintSet.TOP, heightStatusBar);
        }

    }

    /**
     * Attaches the click handlers. Tag clicks are wired only if the info adapter exists, which
     * setupViews ensures by creating it first. Button ids map to actions as written:
     * btnSetWallpaper to zoom, btnPreview to share, btnLock to folders, btnHome to save.
     */
    public final void setupListeners() {
        // Thiết lập callback khi click item trong InfoImgAdapter
        if (infoAdapter != null) {
            infoAdapter.setOnItemClickListener(this::openInfoItem);
        }

        // Dùng kiểm tra NULL một lần duy nhất ở đầu hàm nếu binding bị giải phóng
        if (binding == null) return;

        binding.btnGoMain.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                openMainScreen();
            }
        });

        binding.btnBookmark.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                onBookmarkClicked();
            }
        });

        binding.btnApply.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                onApplyClicked();
            }
        });

        binding.btnSetWallpaper.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                onZoomClicked();
            }
        });

        binding.btnPreview.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                onShareClicked();
            }
        });

        binding.btnLock.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                onFoldersClicked();
            }
        });

        binding.btnHome.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                onSaveClicked();
            }
        });
        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();

                }
            }
        });

    }

    /**
     * Creates a new callback on each call. Once it is registered, every page selection with a
     * non-negative position drives onPageChanged.
     */
    public final void setupPageCallback() {
        if (binding == null) return;
        // Khởi tạo và đăng ký OnPageChangeCallback để theo dõi vị trí trang hiện tại
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Gọi phương thức riêng để xử lý logic
                if (position < 0) return;
                onPageChanged(position);
            }
        };
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Cập nhật trạng thái bookmark cho ảnh hiện tại VÀ cập nhật icon/cờ isBookmarked.
     */
    public final void refreshBookmarkState() {
        // Reset về false nếu không tìm thấy ảnh trong danh sách bookmark
        isBookmarked = false;
        // Linear scan matching idImage strings. A null or empty list, or no current image, leaves
        // the flag false.
        if (bookmarks != null && bookmarks.size() > 0 && currentImage != null) {
            for (BookmarkModel bookmark : bookmarks) {
                if (bookmark.idImage.equals(currentImage.idImage)) {
                    isBookmarked = true;
                    break;
                }
            }
        }

        // Cập nhật icon dựa trên trạng thái vừa kiểm tra
        updateBookmarkIcon(isBookmarked);
    }

    public final void onPageChanged(int position) {
        if (position < 0 || detailItems == null) return;
        // BƯỚC 1: Lấy item tại vị trí mới của ViewPager
        DetailWithAdModel detailModel = detailItems.get(position);

        // BƯỚC 2: Kiểm tra loại Content
        if (detailModel.eContentAd == ViewType.TITLE) {
            // Hiển thị controls khi là item hình ảnh
            setControlsVisible(true);

            // indexContent, not the pager position, indexes imageList. With ads at 1 and 6, pager
            // position 7 is image index 5, and the counter shows 6/12.
            int imageIndex = detailModel.indexContent;

            // BƯỚC 3: Cập nhật TextView trang
            updatePageCounter(imageIndex + 1, totalImages);

            // BƯỚC 4: Cập nhật lại dữ liệu toàn cục (currentImage, idImage)
            List<ImageMGModel> imageList = AppConfig.getInstance().getImageList();
            // totalImages is refreshed after the counter has been drawn, so the counter uses the
            // count stored earlier.
            if (imageList.size() < 1) return;
            totalImages = imageList.size();

            currentImage = imageList.get(imageIndex);
            idImage = currentImage.idImage;
            // linkImage joins the image's stored link with the content server from AppConfig. The
            // save, apply, share, folder and zoom actions all use it.
            linkImage = ImageUrlHelper.getInstance().buildUrl(currentImage.linkImage, AppConfig.getInstance().getContentServer());

            // BƯỚC 5: Tải Info Items
            loadInfoItems(currentImage);

            // BƯỚC 6: Kiểm tra lại trạng thái bookmark
            refreshBookmarkState();

            // BƯỚC 7: Bổ sung lưu lịch sử nếu cần
            if (imageIndex == 0) {
                // History is saved only when the first image is selected.
                if (viewModel != null)
                    viewModel.saveHistory(currentImage);
            }
        } else if (detailModel.eContentAd != ViewType.TITLE) {
            // Ẩn controls khi là item quảng cáo
            setControlsVisible(false);
        }
    }

    public final void setupViews() {
        if (getActivity() == null) return;
        if (binding == null) return;
        // Drops the old list; loadInfoItems builds a fresh one on the next image page.
        infoItems = null;

        infoAdapter = new InfoImgAdapter();

        // Khởi tạo Layout Manager một lần
        FlexboxLayoutManager layoutManagerTag = new FlexboxLayoutManager(getContext());
        // Tag items are laid out along rows, packed toward the start edge.
        layoutManagerTag.setFlexDirection(FlexDirection.ROW);
        layoutManagerTag.setJustifyContent(JustifyContent.FLEX_START);

        // Gán Layout Manager và Adapter vào RecyclerView
        binding.rvInfo.setLayoutManager(layoutManagerTag);
        binding.rvInfo.setAdapter(infoAdapter);

        ((MainActivity) getActivity()).onDetailViewCreated();
        setupListeners();
        setupPageCallback();
    }

    public void onFoldersClicked() {
        addToFolderAuto(linkImage);
    }

    public void onBookmarkClicked() {
        if (getActivity() == null) return;

        // The flag flips before the view model call. The icon is not changed here; it changes only
        // through refreshBookmarkState, for example when the observed bookmark list emits.
        isBookmarked = !isBookmarked;

        if (isBookmarked) {
            if (viewModel != null) {
                viewModel.addBookmark(currentImage);
            }
        } else {
            if (viewModel != null)
                viewModel.removeBookmark(idImage);
        }
    }

    public final void onSaveClicked() {
        // The review counter is bumped on every click, after the download call returns.
        downloadImage(linkImage);
        if (getContext() != null) {
            ReviewPrefs.getInstance(getContext()).incrementReviewCount();
        }
    }

    public void onZoomClicked() {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).setRewardedAdCallback(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                onStatus((Boolean) object);
            }

            @Override
            public void onError(String error) {
                openImageLink();
            }

            public void onStatus(Boolean status) {
                if (status != null && status) {
                    openImageLink();
                }
            }


        });


    }

    public final void onApplyClicked() {
        applyWallpaperWhenReady(linkImage);
        if (getContext() != null) {
            ReviewPrefs.getInstance(getContext()).incrementReviewCount();
        }

    }

    public final void onShareClicked() {
        shareImage(linkImage);
    }

    // ================================================
    // PUBLIC METHODS FOR ADAPTER/NAVIGATION
    // ================================================

    public final void openImageCrop(ImageMGModel imageMGModel, String nameImgWithExtension, int widthImageCrop, int heightImageCrop) {
        // A null image does nothing. The image is also stored in AppConfig as the crop image,
        // alongside the bundle arguments, before navigating.
        if (imageMGModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("idImg", imageMGModel.idImage);
        bundle.putString("nameImageWithExtension", nameImgWithExtension);
        bundle.putInt("widthImageCrop", widthImageCrop);
        bundle.putInt("heightImageCrop", heightImageCrop);

        AppConfig.getInstance().setCropImage(imageMGModel);
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_detail_list_image_height_to_crop_home, bundle);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.str_message_error_something_went_wrong));
            }
        }
    }

    public void openInfoItem(InfoImgModel infoItem) {
        if (infoItem == null) return;

        try {
            Bundle bundle = new Bundle();
            bundle.putString("_name_show_header", infoItem.nameShowView);
            bundle.putString("_id_call", infoItem.idAlbTag);
            bundle.putInt("_total", 0);
            // _total is always 0 here; _is_alb_tg carries the numeric value of the item's type.
            bundle.putInt("_is_alb_tg", infoItem.eIsAlbTag.getValue());

            NavHostFragment.findNavController(this).navigate(R.id.action_detail_list_image_height_to_collection_id, bundle);
        } catch (IllegalArgumentException | IllegalStateException e) {
            showMessage(getString(R.string.str_message_error_something_went_wrong));
        }
    }

    public final void openMainScreen() {
        if (getActivity() instanceof MainActivity) {
            try {
                NavHostFragment.findNavController(this).navigate(R.id.action_detail_image_height_to_main);
            } catch (IllegalArgumentException | IllegalStateException e) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.str_message_error_something_went_wrong));
            }
        }
    }

    /**
     * Unlike the other navigation failures in this class, this one is also reported to the log
     * helper.
     */
    public final void openImageLink() {
        Bundle bundle = new Bundle();
        bundle.putString("linkImg", linkImage);
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_detail_height_image_to_view_image, bundle);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.str_message_error_something_went_wrong));
            }
            LogHelper.getInstance().reportError(e.getMessage());
        }
    }

    public final void observeEvents() {
        if (getActivity() == null) return;
        // Check for null before observing viewModel

        if (binding != null && viewModel != null) {
            // The observer is tied to the view lifecycle, so it stops receiving updates once the
            // view is destroyed.
            viewModel.getTopInset().observe(getViewLifecycleOwner(), this::updateTopMargin);
        }

    }

    // ================================================
    // ============ Lifecycle Methods =================
    // ================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DetailListImageHeightBinding.inflate(inflater, container, false);
        // Runs setupViews here so the listeners and the page callback are in place as soon as the
        // view is created.
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Đặt callback về null, rồi gán binding bằng null
        pageChangeCallback = null;
        // Only the reference is cleared. Later calls to methods that check binding for null become
        // no-ops.
        binding = null;
    }

    // ================================================
    // ============ Helper & View Set Up ================
    // ================================================

    /**
     * Cập nhật trang và tổng số trang trong TextView
     */
    public final void updatePageCounter(int currentPage, int totalPages) {
        if (binding == null) return;
        // Example: currentPage 3 and totalPages 12 give "3/12", with digits formatted for the
        // default locale.
        binding.tvPage.setText(String.format(Locale.getDefault(), "%d/%d", currentPage, totalPages));
    }

    /**
     * Ẩn/Hiện các controls (Views) khi chuyển giữa ảnh và quảng cáo.
     */
    public final void setControlsVisible(boolean visible) {
        if (binding == null) return;
        // INVISIBLE keeps each view's space, so the layout does not shift when moving between
        // images and ads.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;

        binding.layoutHeader.setVisibility(visibility);
        binding.btnBack.setVisibility(visibility);
        binding.rvInfo.setVisibility(visibility);
        binding.layoutBottom.setVisibility(visibility);
        binding.tvPage.setVisibility(visibility);
        binding.btnApply.setVisibility(visibility);
        binding.btnHome.setVisibility(visibility);
        binding.btnLock.setVisibility(visibility);
        binding.btnSetWallpaper.setVisibility(visibility);
        binding.btnBookmark.setVisibility(visibility);
        binding.btnPreview.setVisibility(visibility);
        binding.btnGoMain.setVisibility(visibility);
        binding.btnGoMain.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Tải danh sách Thông tin (Info Items) của ảnh.
     *
     * @param imageMGModel Ảnh hiện tại.
     */

    public final void loadInfoItems(ImageMGModel imageMGModel) {
        // Builds a new list on every call, in a fixed order: special tags, then albums, then
        // normal tags. Blank names are skipped. The raw name becomes the id, and "#"
        // is added only to the shown text.
        if (imageMGModel == null) return;

        infoItems = new ArrayList<>();

        // TAGS SPECIAL
        List<String> tagSpecial = imageMGModel.listNameTagPecial;
        if (tagSpecial != null && tagSpecial.size() > 0) {
            for (String nameTag : tagSpecial) {
                if (AppUtils.getInstance().isNotBlank(nameTag)) {
                    InfoImgModel item = new InfoImgModel(TagType.TAG_SPECIAL);
                    item.idAlbTag = nameTag;
                    item.nameShowView = "#" + nameTag;
                    infoItems.add(item);
                }
            }
        }
        // ALBUM
        List<String> listAlb = imageMGModel.listNameAlbum;
        if (listAlb != null && listAlb.size() > 0) {
            for (String nameAlb : listAlb) {
                if (AppUtils.getInstance().isNotBlank(nameAlb)) {
                    InfoImgModel item = new InfoImgModel(TagType.ALB);
                    item.idAlbTag = nameAlb;
                    item.nameShowView = "#" + nameAlb;
                    infoItems.add(item);
                }
            }
        }
        // TAG NORMAL
        List<String> listNormalTag = imageMGModel.listNameTagNormal;
        if (listNormalTag != null && listNormalTag.size() > 0) {
            for (String nameTagNormal : listNormalTag) {
                if (AppUtils.getInstance().isNotBlank(nameTagNormal)) {
                    InfoImgModel item = new InfoImgModel(TagType.TAG_NORMAL);
                    item.idAlbTag = nameTagNormal;
                    item.nameShowView = "#" + nameTagNormal;
                    infoItems.add(item);
                }
            }
        }

        // Cập nhật Adapter
        if (infoAdapter != null) {
            // The adapter receives the new list object each time. If the adapter has not been
            // created, the list is built but not shown.
            infoAdapter.setItems(infoItems);
        }

    }

    /**
     * Cập nhật icon bookmark dựa trên trạng thái isBookmarked.
     */
    public final void updateBookmarkIcon(boolean isBookmark) {
        if (binding == null) return;
        // The icon is chosen from the passed flag, not from the field.
        binding.btnBookmark.setImageResource(isBookmark ? R.drawable.default_bmk_on : R.drawable.default_bmk_off);
    }

    // Tối ưu reset vị trí ViewPager
    public final void resetPagerPosition() {
        if (binding == null) return;
        // Acts only while AppConfig's reset flag is set. The flag is cleared after the layout
        // pass, so later calls leave the pager where it is.
        if (AppConfig.getInstance().isResetPosition()) {
            // 1. Cuộn về 0 mà không có hiệu ứng ban đầu
            binding.viewPager.setCurrentItem(0, false);

            // 2. Đảm bảo đặt lại vị trí khi ViewPager đã vẽ xong
            binding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it fires only once, on the next layout
                    // pass, applying position 0 again after the pager has laid out its pages.
                    binding.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    binding.viewPager.setCurrentItem(0, false);
                    AppConfig.getInstance().setResetPosition(false);
                }
            });
        }
    }
}
