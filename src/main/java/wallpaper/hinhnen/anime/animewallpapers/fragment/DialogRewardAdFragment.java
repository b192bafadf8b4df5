/*
 * Dialog showing a message and a five-second countdown. When the countdown ends, it dismisses and
 * calls onFinished. Cancel, or any other cancel of the dialog, calls onCancelled through onCancel.
 * onCreateDialog reads message once and starts the timer, so setMessage and setCallback must be
 * called before the dialog is created. onDestroy stops the timer.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.helpers.ClickListener;

import com.google.android.material.textview.MaterialTextView;

import java.util.concurrent.TimeUnit;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import wallpaper.hinhnen.anime.animewallpapers.R;

public class DialogRewardAdFragment extends DialogFragment {

    public RewardCallback callback;
    public String message;

    public CountDownTimer countDownTimer;
    /**
     * Seconds shown in the countdown text, rounded up from the remaining milliseconds.
     */
    public long secondsLeft;
    public MaterialTextView countdownText;

    /**
     * The static accessors give the anonymous timer access to the fragment's fields.
     */
    public static RewardCallback getCallback(DialogRewardAdFragment fragment) {
        return fragment.callback;
    }

    public static long getSecondsLeft(DialogRewardAdFragment fragment) {
        return fragment.secondsLeft;
    }

    public static long setSecondsLeft(DialogRewardAdFragment fragment, long secondsLeft) {
        fragment.secondsLeft = secondsLeft;
        return secondsLeft;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        // The view is inflated without a parent because the builder attaches it as the dialog's
        // content.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_reward_ad, null);
        builder.setView(view);

        MaterialTextView tvMsg = view.findViewById(R.id.tvDialogMessage);
        countdownText = view.findViewById(R.id.tvCountdown);
        View btnCancel = view.findViewById(R.id.btnCancel);

        tvMsg.setText(message);

        btnCancel.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getDialog() != null) {
                    // cancel() rather than dismiss(), so onCancel runs and the callback receives
                    // onCancelled.
                    getDialog().cancel();
                }
            }
        });

        startCountdown();
        return builder.create();
    }

    /**
     * Runs for 5000 ms and ticks every 50 ms, refreshing the text about 20 times per second.
     */
    public final void startCountdown() {
        // Đặt 5000 ms (5 giây) với bước nhảy 50 ms
        countDownTimer = new CountDownTimer(5000, 50) {
            // The remaining time is truncated to whole seconds, then 1 is added: 4980 ms shows 5
            // and 950 ms shows 1, so the text never reaches 0.
            @Override
            public void onTick(long millisUntilFinished) {
                // Chuyển mili-giây sang số giây nguyên và cộng thêm 1
                setSecondsLeft(DialogRewardAdFragment.this, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1);
                // The text is updated only while the dialog and its view exist.
                if (getDialog() != null && countdownText != null) {
                    countdownText.setText(String.format(getString(R.string.replay_ad_reward_message), getSecondsLeft(DialogRewardAdFragment.this)));
                }
            }

            @Override
            public void onFinish() {
                // onFinish dismisses instead of cancelling, so onCancelled is not reported; only
                // onFinished is.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }

                if (getCallback(DialogRewardAdFragment.this) != null) {
                    getCallback(DialogRewardAdFragment.this).onFinished();
                }
            }
        }.start();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from running after the fragment is destroyed.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    public interface RewardCallback {
        void onFinished();
        void onCancelled();
    }
}
