/*
 * Sets up the slideshow options for the auto-changing wallpaper of one pinned folder. The screen
 * shows the folder's images in a horizontal strip and four settings rows: animation duration,
 * image display duration, shuffle and category. Settings start from ImgForAutoAndroidStorage and
 * are edited through dialogs into fields. Apply writes them all back and calls
 * MainActivity.setAutoLiveWallpaper. ViewModel LiveData observers refresh the image list, category
 * list and header padding. onCreateView inflates the binding before initViews, and onDestroyView
 * nulls it, so most methods return early when binding is null.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.ClickListener;
import app.helpers.LogHelper;
import app.model.SlideshowSetting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoAndroidStorage;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterConfigModel;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

import app.adapters.AdapterConfigAdapter;
import app.adapters.DetailFolderAutoAdapter;

import databinding.DetailFolderAutoBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class DetailFolderAutoFragment extends BaseFragment<AppViewModel> {

    
    // config
    public DetailFolderAutoAdapter folderImageAdapter;
    /**
     * Backs binding.imageRecycler, the vertical settings list, while folderImageAdapter backs
     * binding.settingsRecycler.
     */
    public AdapterConfigAdapter configAdapter;
    /**
     * Seconds of animation duration, loaded from storage in buildConfigItems and changed by the
     * duration dialog; it is written back only when Apply is pressed.
     */
    public float durationAnimation;
    /**
     * Seconds each image stays on screen; like durationAnimation it is loaded in buildConfigItems
     * and persisted only on Apply.
     */
    public float imageDisplayDuration;
    /**
     * Mirrors the switch state of the SHUFFLE_IMG row; toggled in onConfigItemClicked and saved
     * only on Apply.
     */
    public boolean shuffleEnabled;
    /**
     * Rows are added in a fixed order: duration, display duration, shuffle, category. The dialog
     * callbacks find their row by eConfigLer rather than by position.
     */
    public List<AdapterConfigModel> configItems;

    // data
    public int selectedCategoryIndex = 0;
    /**
     * Name of every image in the last non-empty image list, including images from other pins;
     * Apply stores this as the visible list.
     */
    public List<String> imageNames = new ArrayList<>();
    /**
     * Replaced only when a non-empty category list arrives, so an empty emission keeps the
     * previous list.
     */
    public List<FragImgModel> categoryList;
    

    // id category selected
    public FragImgModel selectedCategory;

    /**
     * Read from the "pinName" argument, or empty when there are no arguments; shown as the title
     * and saved as the folder name on Apply.
     */
    public String pinName;
    /**
     * Read from the "idPin" argument; used to observe the pin's images and to reload them.
     */
    public String pinId;
    public DetailFolderAutoBinding binding;
    /**
     * Radio choice in the category dialog that is not yet confirmed; onCategoryConfirmed copies it
     * into selectedCategoryIndex.
     */
    public int pendingCategoryIndex;
    /**
     * Folder whose images form the stored visible list, taken from storage or, when blank there,
     * from the first loaded image.
     */
    public String selectedPinName;

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void bindViews(@NonNull View view) {
        if (binding == null) return;

        observePadding();
        // Shows pinName, or the "all" string when it is blank; whichever of this and initViews
        // runs later decides the title text.
        binding.title.setText(AppUtils.getInstance().isNotBlank(pinName) ? pinName : getString(R.string.all));

        // Observe data
        observeImages();
        observeCategories();
    }

    @Override
    public void initializeData() {
        // Only logs the pin id; no data is loaded here.
        LogHelper.getInstance().logMessage("mIdPi: " + pinId);

    }

    @Override
    public void releaseResources() {
        // Each adapter is released and nulled, so initViews creates a fresh one next time; nulling
        // the lists makes later callbacks that check configItems return early.
        if (folderImageAdapter != null) {
            folderImageAdapter.release();
            folderImageAdapter = null;
        }
        if (configAdapter != null) {
            configAdapter.release();
            configAdapter = null;
        }
        configItems = null;
        categoryList = null;
        imageNames = null;
    }

    public final void initViews() {
        if (binding == null) return;

        // Fills pinId and pinName, which bindViews, the image observer, reloadPin and Apply read
        // later.
        readArguments();

        binding.title.setText(getString(R.string.f_d));

        binding.emptyText.setText(getString(R.string.noPin));

        // Starts visible; setListVisibility hides it once an empty image list arrives.
        binding.deleteButton.setVisibility(View.VISIBLE);


        
        // Reused while the fragment keeps it; created again only after releaseResources has nulled
        // it.
        if(folderImageAdapter == null) {
            folderImageAdapter = new DetailFolderAutoAdapter(this);
        }

        // A staggered grid with one span and HORIZONTAL orientation gives a single scrolling row
        // of folder images.
        binding.settingsRecycler.setLayoutManager(new androidx.recyclerview.widget.StaggeredGridLayoutManager(1, androidx.recyclerview.widget.StaggeredGridLayoutManager.HORIZONTAL));
        binding.settingsRecycler.setAdapter(folderImageAdapter);
    
        // Builds configItems and creates configAdapter.
        buildConfigItems();
    

        // Must follow buildConfigItems, which creates configAdapter; otherwise the item listener
        // below is never attached.
        setupClickListeners();
        setupDeleteClick();
    }

    public final void readArguments() {

        if (getArguments() != null) {
            pinId = getArguments().getString("idPin");
            pinName = getArguments().getString("pinName");
        } else {
            pinId = "";
            pinName = "";
        }
    
    }

    /**
     * Dispatches on the row's eConfigLer; each branch returns, and a row of any other type does
     * nothing. Shuffle flips the row in place and redraws just that row, with no dialog.
     */
    private void onConfigItemClicked(AdapterConfigModel item) {
            if (item == null) return;

            if(item.eConfigLer == SlideshowSetting.DURATION_ANIMATION){
                showDurationDialog();
                return;
            }

            if(item.eConfigLer == SlideshowSetting.IMAGE_DISPLAY_DURATION){
                showDisplayDurationDialog();
                return;
            }

            if(item.eConfigLer == SlideshowSetting.SHUFFLE_IMG){
                if(configItems == null || configAdapter == null) return;

                item.isSwitchEnable = !item.isSwitchEnable;
                configAdapter.notifyItemChanged(configItems.indexOf(item));

                // luu trang thai sw
                shuffleEnabled = item.isSwitchEnable;
                return;
            }

            if(item.eConfigLer == SlideshowSetting.CATEGORIES_ANIMATION){
                showCategoryDialog();
                return;
            }

    }
    /**
     * INVISIBLE rather than GONE keeps both views' layout space, so toggling does not shift the
     * header.
     */
    public final void setListVisibility(boolean isEmpty) {
        if (binding == null) return;

        binding.deleteButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        binding.emptyText.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    /** Popup Duration */
    public final void showDurationDialog() {
        if(getContext() == null) return;

        final String dialogTag = DialogDurationAnimationFragment.class.getSimpleName();

        final var transaction = getChildFragmentManager().beginTransaction();

        // Kiểm tra xem tag có tồn tại trong fragment không
        final Fragment fragmentWithTag = getChildFragmentManager().findFragmentByTag(dialogTag);
        // Removing any dialog with the same tag in the same transaction leaves one dialog on
        // screen after repeated taps; addToBackStack lets Back pop this transaction.
        if (fragmentWithTag != null) {
            transaction.remove(fragmentWithTag);
        }
        transaction.addToBackStack(null); // Thêm vào back stack

        // Khởi tạo dialog với số thời gian hiện tại
        final DialogDurationAnimationFragment durationDialog = new DialogDurationAnimationFragment();
        // Seeds the dialog with the current unsaved value, not the stored one.
        durationDialog.durationSeconds = durationAnimation;
        durationDialog.setCallback(new DialogDurationAnimationFragment.DurationCallback() {
            @Override
            public void onDurationSet(float seconds) {
                // Skips the update if the lists were released while the dialog was open.
                if(configItems == null || configAdapter == null) return;

                // luu trang thai duration
                durationAnimation = seconds;

                //find item, update title and notify adapter
                for(AdapterConfigModel item : configItems){
                    // Loops over all rows and retitles every match; buildConfigItems adds exactly
                    // one DURATION_ANIMATION row.
                    if(item.eConfigLer == SlideshowSetting.DURATION_ANIMATION){

                        item.title = String.format(getString(R.string.durati), seconds);
                        configAdapter.notifyItemChanged(configItems.indexOf(item));
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });

        // Hiển thị dialog
        durationDialog.show(transaction, dialogTag);
    }

    /** Popup Display Duration */
    public final void showDisplayDurationDialog() {
        if(getContext() == null) return;

        final String dialogTag = DialogImageDisplayDurationFragment.class.getSimpleName();

        final var transaction = getChildFragmentManager().beginTransaction();

        // Kiểm tra xem tag có tồn tại trong fragment không
        final Fragment fragmentWithTag = getChildFragmentManager().findFragmentByTag(dialogTag);
        // Same single-dialog replacement as in showDurationDialog, keyed by this dialog's class
        // name.
        if (fragmentWithTag != null) {
            transaction.remove(fragmentWithTag);
        }
        transaction.addToBackStack(null); // Thêm vào back stack

        // Khởi tạo dialog với số thời gian hiện tại
        final DialogImageDisplayDurationFragment durationDialog = new DialogImageDisplayDurationFragment();
        // Starts from the in-memory display duration, so unapplied edits carry into a reopened
        // dialog.
        durationDialog.durationSeconds = imageDisplayDuration;
        durationDialog.setCallback(new DialogImageDisplayDurationFragment.ImageDurationCallback() {
            @Override
            public void onDurationSet(float seconds) {
                if(configItems == null || configAdapter == null) return;

                // luu trang thai duration
                imageDisplayDuration = seconds;

                //find item, update title and notify adapter
                for(AdapterConfigModel item : configItems){
                    // Retitles the one IMAGE_DISPLAY_DURATION row with the new seconds and redraws
                    // only that position.
                    if(item.eConfigLer == SlideshowSetting.IMAGE_DISPLAY_DURATION){

                        item.title = String.format(getString(R.string.duration_slide), seconds);
                        configAdapter.notifyItemChanged(configItems.indexOf(item));
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });

        // Hiển thị dialog
        durationDialog.show(transaction, dialogTag);
    }

    /**
     * Rebuilds all four rows from storage on every call, so unapplied edits held in the fields are
     * replaced by stored values.
     */
    public final void buildConfigItems(){
        if (binding == null) return;

        // Khởi tạo image hiển thị list
        if(configAdapter == null) {
            configAdapter = new AdapterConfigAdapter();
        }

        // One-span vertical staggered grid, effectively a plain vertical list of settings.
        binding.imageRecycler.setLayoutManager(new androidx.recyclerview.widget.StaggeredGridLayoutManager(1, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL));
        binding.imageRecycler.setAdapter(configAdapter);

        // Khởi tạo list config
        configItems = new ArrayList<>();

        // Khởi tạo duration animation
        durationAnimation = ImgForAutoAndroidStorage.getInstance(getActivity()).getDurationAnimation();
        // Formats the stored seconds into the R.string.durati template using the device locale.
        String durationTitle = String.format(Locale.getDefault(), getString(R.string.durati), durationAnimation);

        configItems.add(new AdapterConfigModel(durationTitle, "", SlideshowSetting.DURATION_ANIMATION));

        // Khởi tạo duration image display
        imageDisplayDuration = ImgForAutoAndroidStorage.getInstance(getActivity()).getImageDisplayDuration();
        String displayDurationTitle = String.format(Locale.getDefault(), getString(R.string.duration_slide), imageDisplayDuration);

        configItems.add(new AdapterConfigModel(displayDurationTitle, "", SlideshowSetting.IMAGE_DISPLAY_DURATION));

        // Khởi tạo shuffle image
        shuffleEnabled = ImgForAutoAndroidStorage.getInstance(getActivity()).isShuffle();
        AdapterConfigModel shuffle = new AdapterConfigModel(getString(R.string.shuff), "", SlideshowSetting.SHUFFLE_IMG);
        shuffle.isSwitchEnable = shuffleEnabled;
        configItems.add(shuffle);

        // Khởi tạo category animation
        String categoryName = getString(R.string.empty);
        // When storage has no category, or its name is blank, a new FragImgModel named with the
        // "empty" string is stored right away, so storage holds a model after this call.
        selectedCategory = ImgForAutoAndroidStorage.getInstance(getActivity()).getCurrentModel();
        if( selectedCategory == null || !AppUtils.getInstance().isNotBlank(selectedCategory.nameFile)) {
            selectedCategory = new FragImgModel();
            selectedCategory.nameFile = categoryName;
            ImgForAutoAndroidStorage.getInstance(getActivity()).setCurrentModel(selectedCategory);
        } else {
            categoryName = selectedCategory.nameFile;
        }

        String categoryTitle = String.format(Locale.getDefault(), getString(R.string.categories), categoryName);

        configItems.add(new AdapterConfigModel(categoryTitle, "", SlideshowSetting.CATEGORIES_ANIMATION));

        //notify to rview 

        configAdapter.submitList(configItems);
    }

    public final void setupClickListeners(){
        if(binding == null) return;
        // Nút back
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if(getActivity() == null) return;

                getActivity().onBackPressed();
            }
        });

        // Nút apply
        binding.applyButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if(getActivity() == null) return;

                // Lưu lại vào model 
                ImgForAutoAndroidStorage.getInstance(getActivity()).setCurrentModel(selectedCategory);
                ImgForAutoAndroidStorage.getInstance(getActivity()).setDurationAnimation(durationAnimation);
                ImgForAutoAndroidStorage.getInstance(getActivity()).setImageDisplayDuration(imageDisplayDuration);
                ImgForAutoAndroidStorage.getInstance(getActivity()).setShuffle(shuffleEnabled);
                ImgForAutoAndroidStorage.getInstance(getActivity()).setFolderName(pinName);
                ImgForAutoAndroidStorage.getInstance(getActivity()).setVisibleList(imageNames);

                ((MainActivity)getActivity()).setAutoLiveWallpaper();
            }
        });

        if (configAdapter != null) {
            configAdapter.setListener(configItem -> {
                onConfigItemClicked(configItem);
            });
        }
    }

    public final void setupDeleteClick(){
        if(binding == null) return;

        binding.deleteButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if(getActivity() == null) return;

                // Asks for confirmation. The negative button only dismisses the dialog; the
                // positive button runs reloadPin.
                new MaterialAlertDialogBuilder(getActivity())
                        .setTitle(getString(R.string.reset_dialog_message))
                        .setNegativeButton(getString(R.string.app_confirm_dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                if(getActivity() == null || getActivity().isFinishing()) return;

                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.app_confirm_dialog_reset), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                reloadPin();
                            }
                        }).show();

            }
        });
    }

    /**
     * Does nothing for a blank pinId. Otherwise it asks the view model to save the pin's images to
     * the app storage path, then to fetch the pin again. New images reach the screen through the
     * observeImages observer.
     */
    public final void reloadPin(){
        if(!AppUtils.getInstance().isNotBlank(pinId)) return;

        String savePath = AppConfig.getInstance().getStoragePath(getContext());

        savePinImage(pinId, savePath);

        requestPin(pinId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before initViews, which returns immediately when binding is null.
        binding = DetailFolderAutoBinding.inflate(inflater, container, false);

        initViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null; // Giải phóng binding
    }

    public final void requestPin(String id) {
        // Needs an attached context and a non-blank id; a null viewModel also skips the fetch.
        if (getContext() == null || !AppUtils.getInstance().isNotBlank(id)) return;
        if (viewModel != null) {
            viewModel.fetchPin(id);
        }
    }

    public final void savePinImage(String id, String savePath) {
        // Skips the save when detached from the activity or when either the id or the path is
        // blank.
        if (getActivity() == null ||
                !AppUtils.getInstance().isNotBlank(id) ||
                !AppUtils.getInstance().isNotBlank(savePath)) return;

        viewModel.savePinImages(id, savePath);
    }

    // Thêm observer cho images update
    public final void observeImages() {
        if(viewModel == null) return;
        if (getActivity() == null) return;

        // Observes with the view lifecycle, so updates stop when the view is destroyed; the query
        // uses pinId as it is at this call.
        viewModel.getPinImages(pinId).observe(getViewLifecycleOwner(), this::onImagesLoaded);
    }

    private void onImagesLoaded(List<DetailFolderAutoTableModel> images) {
        // Names are recomputed only for a non-empty list. A null or empty list still reaches the
        // adapter and shows the empty text, while imageNames keeps its previous names.
        if (images != null && images.size() > 0){
            updateImageNames(images);
        }

        if(folderImageAdapter != null){
            folderImageAdapter.submitList((images));
        }

        setListVisibility(images == null || images.isEmpty());
    }



    /**
     * Returns early when detached or when the list is null or empty.
     */
    public final void updateImageNames(List<DetailFolderAutoTableModel> imagesHAuto){
        if(getActivity() == null || imagesHAuto == null || imagesHAuto.size() < 1) return;

        imageNames = new ArrayList<>();

        List<String> visibleList = new ArrayList<>();

        // check selected pin
        selectedPinName = ImgForAutoAndroidStorage.getInstance(getActivity()).getFolderName();
        // Example: with images a (pin "X"), b (pin "Y"), c (pin "X") and a blank stored folder,
        // "X" is chosen and stored; visibleList becomes [a, c] and imageNames becomes [a, b, c].
        if(!AppUtils.getInstance().isNotBlank(selectedPinName) ){
            selectedPinName = imagesHAuto.get(0).pinName;

            ImgForAutoAndroidStorage.getInstance(getActivity()).setFolderName(selectedPinName);
        }

        // load all image
        for( DetailFolderAutoTableModel img : imagesHAuto ){
            if(img.pinName.equals(selectedPinName)){
                // Appending "" yields a String even for a null name, which becomes "null".
                visibleList.add(img.nameImgWithExtension + "");
            }

            imageNames.add(img.nameImgWithExtension + "");
        }

        // Stored immediately on each image update, without waiting for Apply.
        ImgForAutoAndroidStorage.getInstance(getActivity()).setVisibleList(visibleList);
    }

    private void onCategoryItemSelected(DialogInterface dialogInterface, int i) {
        // Only records the radio choice; nothing changes until the positive button is pressed.
        pendingCategoryIndex = i;
    }

    public final void observeCategories(){
        if(viewModel == null) return;

        viewModel.getCategories().observe(getViewLifecycleOwner(), categories -> {
            onCategoriesLoaded(categories);
        });
    }

    private void onCategoriesLoaded(List<FragImgModel> data){
        // A null or empty list leaves categoryList unchanged and asks the activity to show its
        // controls; a non-empty list asks it to hide them.
        if(data != null && data.size() > 0 ){
            categoryList = data;
        }

        updateMainButtons(data == null || data.size() <= 0);
    }

    

    public final void observePadding(){
        if(getActivity() == null) return;
        if(binding == null || viewModel == null) return;

        // Each new top inset value becomes the header's top padding.
        viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
    }

    private void applyTopPadding(@NonNull Integer paddingTop){
        // Sets only the top padding; left, right and bottom padding are reset to 0.
        binding.headerLayout.setPadding(0, paddingTop, 0, 0);
    }

    public final void updateMainButtons(boolean isEmpty){
        if(getActivity() == null) return;

        // Non-empty categories schedule the activity's controls to hide; an empty or missing list
        // schedules them to show.
        if(!isEmpty) {
            ((MainActivity) getActivity()).scheduleHideControls();
        } else {
            ((MainActivity) getActivity()).scheduleShowControls();
        }

    }

    public void showCategoryDialog(){
        // No dialog opens until a non-empty category list has loaded and a selected category
        // exists.
        if(getActivity() == null ||
        categoryList == null || 
        categoryList.size() < 1 || 
        selectedCategory == null) return;

        
        // Builds the radio labels and preselects the entry whose name matches selectedCategory;
        // with no match it falls back to index 0. Example: categories "A", "B", "C" with "B"
        // selected preselect index 1.
        String[] items = new String[categoryList.size()];
        int i = 0;
        selectedCategoryIndex = 0;

        for(FragImgModel category : categoryList){
            items[i] = AppUtils.getInstance().ensureNotBlank(category.nameFile);

            if(AppUtils.getInstance().ensureNotBlank(category.nameFile).equals(selectedCategory.nameFile + "")){
                selectedCategoryIndex = i;
            }

            i++;
        }

        // Lưu index hiện tại làm pending
        pendingCategoryIndex = selectedCategoryIndex;

        // show dialog with item select radio

        LogHelper.getInstance().logMessage("showFragImgDialog");

        new MaterialAlertDialogBuilder(getActivity())
                .setTitle("Select Categories:")
                .setNegativeButton(R.string.app_confirm_dialog_title, null)
                .setSingleChoiceItems(items, pendingCategoryIndex, (dialog, which) -> onCategoryItemSelected(dialog, which))
                .setPositiveButton(R.string.app_confirm_dialog_reset, (dialog, which) -> {

                    onCategoryConfirmed(dialog, which);
                })
                .show();
                
        
    }

    private void onCategoryConfirmed(DialogInterface dialog, int which) {
        // Ignores the confirmation if the category list has since shrunk below the pending index.
        if(categoryList == null || categoryList.size() <= pendingCategoryIndex) return;


        // Cập nhật giá trị được chọn thành giá trị chờ xử lý
        selectedCategoryIndex = pendingCategoryIndex;

        // Cập nhật tiêu đề mục
        if (configItems == null || configAdapter == null) return;

        // Selection lives in memory; storage receives it only when Apply is pressed.
        selectedCategory = categoryList.get(selectedCategoryIndex);

        // A null list entry falls back to the "empty" string in the row title.
        String cateName = selectedCategory != null ? selectedCategory.nameFile : getString(R.string.empty);

        String title = String.format(Locale.getDefault(), getString(R.string.categories), cateName);

        // Tìm và cập nhật tiêu đề mục
        for (AdapterConfigModel item : configItems) {
            // Retitles the single CATEGORIES_ANIMATION row and redraws only its position.
            if(item.eConfigLer == SlideshowSetting.CATEGORIES_ANIMATION){
                item.title = title;
                configAdapter.notifyItemChanged(configItems.indexOf(item));
            }
        }

    }


}
