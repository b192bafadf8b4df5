package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.databinding.DialogCreateFolderAutoBinding;
import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.ClickListener;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

/**
 * Dialog that asks for a folder name and hands a FolderAutoTableModel back through FolderCallback.
 */
public class DialogCreateFolderAutoFragment extends DialogFragment {

    public DialogCreateFolderAutoBinding binding;
    public FolderAutoTableModel folderModel;

    public String imageId;
    public String thumbUrl;

    public FolderCallback callback;

    public final void bindClickListeners() {
        if (binding == null) return;

        // Xử lý nút Hủy / Đóng
        binding.btnCancel.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onCancelClick();
            }
        });

        // Xử lý nút Xác nhận tạo thư mục
        binding.btnConfirm.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onCreateClick();
            }
        });

    }

    public void setData(String imageId, String thumbLink) {
        // Both values must be non-blank. Otherwise nothing is stored, and folderModel is left as
        // it was.
        if (AppUtils.getInstance().isNotBlank(thumbLink) && AppUtils.getInstance().isNotBlank(imageId)) {
            this.imageId = imageId;
            this.thumbUrl = thumbLink;

            // Khởi tạo sẵn object mới
            folderModel = new FolderAutoTableModel();
        }
    }

    public void onCancelClick() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (callback != null) {
            // onCancel is reported before the dialog closes.
            callback.onCancel();
        }

        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    /**
     * If any precondition below fails, the method returns without calling the callback.
     */
    public void onCreateClick() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (folderModel == null) {
            return;
        }
        if (!AppUtils.getInstance().isNotBlank(imageId)) {
            return;
        }
        if (!AppUtils.getInstance().isNotBlank(thumbUrl)) {
            return;
        }
        if (callback == null) {
            return;
        }
        // Đóng hộp thoại ngay lập tức
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }

        // Past this point, a missing binding means onFolderCreated is not called even though the
        // dialog may already be closing.
        if (binding == null) {
            return;
        }

        // A blank or missing name creates no folder: the dialog only closes.
        boolean isNull = binding.edtFolderName.getText() == null;
        if (!isNull && AppUtils.getInstance().isNotBlank(binding.edtFolderName.getText().toString())) {
            // Lấy chuỗi văn bản từ ô nhập tên thư mục
            String nameAlbum = binding.edtFolderName.getText().toString().trim();

            // Tạo idPin từ hashCode của nhóm, người dùng, tên và ảnh thumb
            String idUser = AppConfig.getInstance().getUserId(getContext());
            // The leading "" makes each + a string concatenation, not an addition. Hashes 12, -5,
            // 7 and 3 give "12-573". The name is hashed after trimming.
            String idPin = "" + imageId.hashCode() + idUser.hashCode() + nameAlbum.hashCode() + thumbUrl.hashCode();

            // Cập nhật thông tin vào object folderModel
            folderModel.pinName = nameAlbum;
            folderModel.idPin = idPin;

            // Gọi callback trả về folderModel
            callback.onFolderCreated(folderModel);
        }

    }

    // =========================================================================
    // INTERFACE CALLBACK
    // =========================================================================

    public interface FolderCallback {
        void onCancel();
        void onFolderCreated(FolderAutoTableModel folderModel);
    }

    // =========================================================================
    // VÒNG ĐỜI FRAGMENT (LIFECYCLE)
    // =========================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thiết lập kiểu Dialog không có tiêu đề
        setStyle(STYLE_NO_TITLE, R.style.Theme_Material3_DayNight_Dialog_MinWidth);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogCreateFolderAutoBinding.inflate(inflater, container, false);

        // Khởi tạo model trống nếu chưa có dữ liệu từ bên ngoài truyền vào
        if (folderModel == null) {
            folderModel = new FolderAutoTableModel();
        }

        // Gán thông tin mặc định trước khi hiển thị lên giao diện
        folderModel.idUser = AppConfig.getInstance().getUserId(getContext());
        folderModel.linkThumb = thumbUrl;

        bindClickListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Rất quan trọng: Luôn đặt binding về null để giải phóng bộ nhớ tránh rò rỉ
        binding = null;
    }

    public void setCallback(FolderCallback folderCallback) {
        // Without a callback, Confirm does nothing, and Cancel only closes.
        callback = folderCallback;
    }
}
