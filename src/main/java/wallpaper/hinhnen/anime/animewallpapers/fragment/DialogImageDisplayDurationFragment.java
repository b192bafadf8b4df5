/*
 * Dialog for choosing how many seconds an image stays on screen. The caller sets durationSeconds
 * and an ImageDurationCallback before showing it. onCreateView pre-fills the field and wires both
 * buttons. Cancel reports onCancel; confirm dismisses, then parses the trimmed text and reports it
 * through onDurationSet, sending nothing when the field is blank or not a number.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.databinding.DialogDurationBinding;
import app.helpers.AppUtils;
import app.helpers.ClickListener;

import wallpaper.hinhnen.anime.animewallpapers.R;

public class DialogImageDisplayDurationFragment extends DialogFragment {

    public DialogDurationBinding binding;
    /**
     * Starting value shown in the field, overwritten only by input that parses; the default 0
     * shows as "0.0".
     */
    public float durationSeconds;
    public ImageDurationCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Material3_DayNight_Dialog_MinWidth);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogDurationBinding.inflate(inflater, container, false);

        // Đổ giá trị hiện tại vào ô nhập
        if (getContext() != null) {
            // A value of 5f is written as "5.0", so confirming without editing reports 5.0 again.
            binding.edtDuration.setText(String.format("%s", durationSeconds));
        }

        bindClickListeners();

        return binding.getRoot();
    }

    public final void bindClickListeners() {
        // The listeners need the inflated views, so this only works after onCreateView has set
        // binding.
        if (binding == null) return;

        // Xử lý nút Hủy (btn_cancel)
        binding.btnCancel.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onCancelClick();
            }
        });

        // Xử lý nút Xác nhận (btn_confirm)
        binding.btnConfirm.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onConfirmClick();
            }
        });

    }

    /**
     * Nothing happens while the activity is missing or finishing; otherwise the callback hears
     * onCancel before the dialog closes.
     */
    public void onCancelClick() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (callback != null) {
            callback.onCancel();
        }

        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    /**
     * The checks run in order: no activity or no callback leaves the dialog open, but once both
     * exist it closes before the input is read.
     */
    public void onConfirmClick() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }

        if (binding == null) {
            return;
        }

        // Lấy số giây từ ô nhập và chuyển sang số thực (Float)
        if (binding.edtDuration.getText() != null && AppUtils.getInstance().isNotBlank(binding.edtDuration.getText().toString())) {
            // Surrounding spaces are trimmed, so " 10 " yields 10.0f.
            String inputStr = binding.edtDuration.getText().toString().trim();
            try {
                durationSeconds = Float.parseFloat(inputStr);
            } catch (NumberFormatException notANumber) {
                return; // such as "2,5": ignored like a blank field
            }

            callback.onDurationSet(durationSeconds);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding with the view makes onConfirmClick return early if a click arrives
        // after the view is gone.
        binding = null;
    }

    public void setCallback(ImageDurationCallback durationCallback) {
        callback = durationCallback;
    }

    public interface ImageDurationCallback {
        void onDurationSet(float seconds);
        void onCancel();
    }
}
