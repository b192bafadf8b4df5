/*
 * Dialog that edits an animation duration in seconds. The caller sets durationSeconds and a
 * DurationCallback before showing it. onCreateView fills the field with the current value, and the
 * two buttons route to onCancelClick or onConfirmClick, which report through the callback. Confirm
 * closes the dialog first, then calls onDurationSet only when the field holds a non-blank number.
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

public class DialogDurationAnimationFragment extends DialogFragment {

    public DialogDurationBinding binding;
    /**
     * Pre-fills the field and is replaced by a successfully parsed input; the default 0 shows as
     * "0.0".
     */
    public float durationSeconds;
    public DurationCallback callback;

    public final void bindClickListeners() {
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
     * Cancel reports onCancel before closing and does nothing while the activity is gone or
     * finishing.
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
     * Without a callback, confirm does nothing and the dialog stays open. With one, the dialog
     * closes even when the input is then ignored.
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
        // Input is trimmed before parsing, so " 2.5 " becomes 2.5f.
        if (binding.edtDuration.getText() != null && AppUtils.getInstance().isNotBlank(binding.edtDuration.getText().toString())) {
            String inputStr = binding.edtDuration.getText().toString().trim();
            try {
                durationSeconds = Float.parseFloat(inputStr);
            } catch (NumberFormatException notANumber) {
                return; // such as "2,5": ignored like a blank field
            }

            callback.onDurationSet(durationSeconds);
        }
    }

    public interface DurationCallback {
        void onDurationSet(float duration);

        void onCancel();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Material3_DayNight_Dialog_MinWidth);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogDurationBinding.inflate(inflater, container, false);

        if (getContext() != null) {
            // %s on a float always prints a decimal part, so 3f shows as "3.0", which parses back
            // to the same value.
            binding.edtDuration.setText(String.format("%s", durationSeconds));
        }

        bindClickListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared with the view; onConfirmClick returns early when it is gone.
        binding = null;
    }

    public void setCallback(DurationCallback durationCallback) {
        callback = durationCallback;
    }
}
