/*
 * Lets the user put the current image into an auto folder. It lists the user's folders, and
 * picking one or creating one in a dialog saves a folder row plus a detail row that links the
 * image to it. The fragment arguments give the image id, file name and crop size, and bindViews
 * looks the image up in AppConfig by that id. Both paths end in saveFolderAuto. It sets the
 * folder's thumbnail to the image's thumb, inserts the folder through the view model, then inserts
 * the detail row built from the stored arguments.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.ClickListener;
import app.helpers.KeyboardHelper;
import app.helpers.ModelConverter;

import java.util.List;

import viewmodel.AppViewModel;

import callbacks.ResultCallback;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.GridLayoutManagerWrapper;

import app.adapters.FolderAutoAdapter;

import databinding.FragmentCreateFolderAutoBinding;

public class CreateFolderAutoFragment extends BaseFragment<AppViewModel> {

    public FragmentCreateFolderAutoBinding binding;
    public FolderAutoAdapter folderAdapter;

    /**
     * Filled by readArguments in onCreateView. Without arguments these are empty strings and zero
     * sizes.
     */
    public String imageId;
    public String imageNameWithExtension;
    public int widthImageCrop;
    public int heightImageCrop;
    public ImageMGModel image;

    public CreateFolderAutoFragment() {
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
        observeTopPadding();

        // Depends on imageId from readArguments. A null result makes creating and saving do
        // nothing.
        image = AppConfig.getInstance().getImageById(imageId);

        if (viewModel != null) {
            // The folder list is requested for the user id that AppConfig reports for this
            // context.
            String userCode = AppConfig.getInstance().getUserId(getContext());
            viewModel.getFolders(userCode).observe(getViewLifecycleOwner(), this::updateFolderList);
        }
    }

    @Override
    public void releaseResources() {
        if (folderAdapter != null) {
            folderAdapter.release();
            folderAdapter = null;
        }
    }


    private void updateFolderList(List<FolderAutoTableModel> list) {
        if (folderAdapter != null) {
            folderAdapter.submitList(list);
        }
    }

    /**
     * Adapter tap handler: it hides the keyboard first, then saves the tapped folder with the
     * current image.
     */
    private void onFolderAutoResult(FolderAutoTableModel item) {
        if (getActivity() != null) {
            KeyboardHelper.getInstance().hideKeyboard(getActivity());
        }

        if (item != null) {
            saveFolderAuto(item);
        }
    }


    public final void bindListeners() {
        if (folderAdapter != null) {
            folderAdapter.setListener(this::onFolderAutoResult);
        }

        if (binding == null) {
            return;
        }

        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    KeyboardHelper.getInstance().hideKeyboard(getActivity());
                    getActivity().onBackPressed();
                }
            }
        });

        binding.btnCreateFolder.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                onCreateFolderClick();
            }
        });
    }

    public final void readArguments() {
        if (getArguments() == null) {
            imageId = "";
            imageNameWithExtension = "";
            heightImageCrop = 0;
            widthImageCrop = 0;
        } else {
            // Bundle.getString yields null and getInt yields 0 for absent keys, so a partial
            // Bundle leaves null names and zero sizes.
            imageId = getArguments().getString("idImg");
            imageNameWithExtension = getArguments().getString("nameImageWithExtension");
            widthImageCrop = getArguments().getInt("widthImageCrop");
            heightImageCrop = getArguments().getInt("heightImageCrop");
        }
    }

    public final void initViews() {
        if (getActivity() == null) {
            return;
        }

        // Arguments are read here, before bindViews, which needs imageId for its lookup.
        readArguments();

        if (binding == null) {
            return;
        }

        binding.tvTitle.setText(getString(R.string.title_folders));

        folderAdapter = (folderAdapter == null) ? (new FolderAutoAdapter(this)) : folderAdapter;
        // A span count of 1 shows the folders as a single-column list.
        GridLayoutManagerWrapper gridLayoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 1);

        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setAdapter(folderAdapter);

        bindListeners();
    }


    public void onCreateFolderClick() {
        // Returns silently when the image was not found or has no thumbnail, because the dialog
        // needs both the id and the thumb.
        if (image == null || !AppUtils.getInstance().isNotBlank(imageId) || !AppUtils.getInstance().isNotBlank(image.thumbImage)) {
            return;
        }

        showCreateFolderDialog(imageId, image.thumbImage, new ResultCallback<FolderAutoTableModel>() {
            @Override
            public void onSuccess(FolderAutoTableModel result) {
                handleResult(result);
            }

            @Override
            public void onError(String result) {

            }

            // A null result, which the dialog sends on cancel, is ignored.
            public void handleResult(FolderAutoTableModel result) {
                if (result == null) {
                    return;
                }

                saveFolderAuto(result);
            }
        });
    }


    /**
     * The detail row starts from the image's converted fields. It then takes the folder's id and
     * name, plus the file name and crop size passed in.
     */
    public final void saveDetailFolderAuto(String pinCode, String pinName, String nameImgWithExtension, int widthImg, int heightImg) {
        if (!AppUtils.getInstance().isNotBlank(imageId) || image == null) {
            return;
        }

        DetailFolderAutoTableModel detailModel = ModelConverter.getInstance().toDetailFolderAutoTableModel(image);
        detailModel.idPin = pinCode;
        detailModel.pinName = pinName;
        detailModel.nameImgWithExtension = nameImgWithExtension;
        detailModel.heightImg = heightImg;
        detailModel.widthImg = widthImg;

        if (viewModel != null) {
            viewModel.insertDetailFolderAuto(detailModel);
        }
    }


    public final void saveFolderAuto(FolderAutoTableModel item) {
        if (item == null || image == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // The folder's thumbnail is replaced by the current image's thumb, also when an existing
        // folder was picked from the list.
        item.linkThumb = image.thumbImage;

        if (viewModel != null) {
            viewModel.insertFolderAuto(item);
        }

        // Called even when viewModel is null; in that case saveDetailFolderAuto also skips its
        // insert.
        saveDetailFolderAuto(item.idPin, item.pinName, imageNameWithExtension, widthImageCrop, heightImageCrop);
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
        binding.topContainer.setPadding(0, paddingTop, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateFolderAutoBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    public final void showCreateFolderDialog(String imageId, String thumbLink, ResultCallback<FolderAutoTableModel> callback) {
        if (!AppUtils.getInstance().isNotBlank(thumbLink) || !AppUtils.getInstance().isNotBlank(imageId) || callback == null) {
            return;
        }

        // Any dialog already shown under this tag is removed in the same transaction, so repeated
        // clicks replace it instead of stacking dialogs.
        String TAG_DIALOG_CREATE = DialogCreateFolderAutoFragment.class.getSimpleName();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment prevFragment = getChildFragmentManager().findFragmentByTag(TAG_DIALOG_CREATE);

        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
        }

        fragmentTransaction.addToBackStack(null);

        // Create and show the dialog.
        DialogCreateFolderAutoFragment newFragment = new DialogCreateFolderAutoFragment();
        newFragment.setData(imageId, thumbLink);
        newFragment.setCallback(new DialogCreateFolderAutoFragment.FolderCallback() {
            @Override
            public void onCancel() {
                // Cancel calls onSuccess with null and then onError, and the handler in
                // onCreateFolderClick ignores both.
                callback.onSuccess(null);
                callback.onError("fail");
            }

            @Override
            public void onFolderCreated(FolderAutoTableModel folder) {
                callback.onSuccess(folder);
            }
        });

        // show commits the transaction, which also performs the removal of the earlier dialog.
        newFragment.show(fragmentTransaction, TAG_DIALOG_CREATE);
    }
}
