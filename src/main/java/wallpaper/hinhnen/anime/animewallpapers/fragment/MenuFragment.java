/*
 * Shows a menu screen with feedback, rating, anime-request, privacy and back actions, plus the app
 * version. onCreateView inflates the binding and calls updateVersionLabel, which sets the version
 * text and attaches the click listeners. bindViews adjusts the top padding and the privacy button,
 * and stores the latest non-empty list of request channels in items. Rating and feedback go
 * through prompts shown by MainActivity and act only on the positive button. The anime request
 * offers the first two channels as dialog buttons.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.DialogButton;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import callbacks.ResultCallback;
import databinding.MenuBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.helpers.AppHelper;
import app.helpers.AppUtils;
import app.helpers.ClickListener;
import app.helpers.IntentHelper;
import config.AuthHelper;
import viewmodel.AppViewModel;

import java.util.List;
import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.models.RequestAnimeModel;

public class MenuFragment extends BaseFragment<AppViewModel> {
    public MenuBinding binding;
    /**
     * Latest non-empty channel list from the view model. The chooser needs at least two entries
     * and reads index 0 and index 1 when a button is tapped.
     */
    public List<RequestAnimeModel> items;

    @Override
    public void initializeData() {
    }

    @Override
    public void releaseResources() {
        // Only the channel list is dropped here; the binding is cleared in onDestroyView.
        items = null;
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
        // The privacy button's visibility is decided once per view, when bindViews runs.
        updatePrivacyButtonVisibility();
        if (viewModel != null) {
            // setItems ignores null or empty emissions, so the previous list stays in place.
            viewModel.getRequestChannels().observe(getViewLifecycleOwner(), this::setItems);
        }
    }

    public final void bindClickListeners() {
        if (binding == null) {
            return;
        }
        binding.feedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                sendFeedbackEmail();
            }
        });
        binding.rateButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                showRateDialog();
            }
        });
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                goBack();
            }
        });
        // Tapping the content area itself also goes back, the same as the back button.
        binding.contentLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                goBack();
            }
        });
        binding.requestAnimeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                showChannelChooser();
            }
        });
        binding.privacyButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // The privacy options come from the host activity, and only a MainActivity host
                // shows them.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showPrivacyOptions();
                }
            }
        });
    }

    /**
     * Only the OK (positive) button opens the app store; other buttons and errors do nothing. A result
     * that is not a DialogButton fails the cast.
     */
    public final void showRateDialog() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showSetWallpaperPrompt(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DialogButton button = (DialogButton) result;
                handleButton(button);
            }

            @Override
            public void onError(String error) {
            }

            public void handleButton(DialogButton button) {
                if (button == null) {
                    return;
                }
                // The prompt result can arrive after the fragment has detached, so getActivity is
                // checked again before opening the store.
                if (button == DialogButton.KEY_POSITIVE_BUTTON && getActivity() != null) {
                    AppHelper.getInstance().openAppStore(getActivity());
                }
            }
        });
    }

    /**
     * Needs an attached activity and at least two channels; otherwise the request button does
     * nothing. The first two channel names become the positive and negative buttons. The neutral
     * button only closes the dialog.
     */
    public final void showChannelChooser() {
        if (getActivity() == null) {
            return;
        }
        if (items == null || items.size() < 2) {
            return;
        }
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.title_request_anime))
                .setMessage(getString(R.string.mess_request_anime))
                .setPositiveButton(items.get(0).channelName, (dialog, which) -> openFirstChannel(dialog, which))
                .setNegativeButton(items.get(1).channelName, (dialog, which) -> openSecondChannel(dialog, which))
                .setNeutralButton(getString(R.string.button_later), (dialog, which) -> ignoreChannelChoice(dialog, which))
                .show();
    }

    /**
     * Reads items when the button is tapped, not when the dialog was built, so it uses whatever
     * list is stored at that moment.
     */
    private void openFirstChannel(DialogInterface dialog, int which) {
        if (getActivity() != null) {
            String linkOpen = items.get(0).linkOpen;
            AppHelper.getInstance().openLink(linkOpen, getActivity());
        }
    }

    private void openSecondChannel(DialogInterface dialog, int which) {
        if (getActivity() != null) {
            String linkOpen = items.get(1).linkOpen;
            AppHelper.getInstance().openLink(linkOpen, getActivity());
        }
    }

    /**
     * Static no-op. The dialog closes itself after any button, so nothing else is needed.
     */
    public static void ignoreChannelChoice(DialogInterface dialog, int which) {
    }

    /**
     * The email is composed only on the OK (positive) button. The recipient comes from the
     * "email_animewallpaper" key, and the subject from a format template filled with two string
     * resources.
     */
    public final void sendFeedbackEmail() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showDownloadPrompt(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DialogButton button = (DialogButton) result;
                handleButton(button);
            }

            @Override
            public void onError(String error) {
            }

            public void handleButton(DialogButton button) {
                if (button == null) {
                    return;
                }
                // As in the rate prompt, the activity is checked again because the prompt can
                // finish after the fragment has detached.
                if (button == DialogButton.KEY_POSITIVE_BUTTON && getActivity() != null) {
                    IntentHelper.getInstance().openEmailClient(
                            getActivity(),
                            "",
                            AuthHelper.getInstance().getString("email_animewallpaper"),
                            String.format(getString(R.string.feedback_subject), getString(R.string.app_name), getString(R.string.feedback_topic)),
                            AppUtils.getInstance().buildFeedbackSignature(getContext(), ""));
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout either way. Only a
     * MainActivity host that reports privacy options as required makes it visible.
     */
    public final void updatePrivacyButtonVisibility() {
        if (binding == null) {
            return;
        }
        binding.privacyButton.setVisibility(View.INVISIBLE);
        if (getActivity() instanceof MainActivity) {
            binding.privacyButton.setVisibility(((MainActivity) getActivity()).isPrivacyOptionsRequired() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Runs from onCreateView, so the click listeners are attached only if an activity is attached
     * at that moment. The version string is shown with a v prefix through the %s format.
     */
    public final void updateVersionLabel() {
        if (getActivity() == null) {
            return;
        }
        binding.versionText.setText(String.format(Locale.getDefault(), "v%s", AppUtils.getInstance().getAppVersion()));
        bindClickListeners();
    }

    /**
     * Leaves it to the host activity's back handling, which the back button and the content area
     * both use.
     */
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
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
     * Keeps the previous list when the emission is null or empty; otherwise stores the new list as
     * it is.
     */
    private void setItems(List<RequestAnimeModel> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // updateVersionLabel writes to the binding, so the binding has to be inflated first.
        binding = MenuBinding.inflate(inflater, container, false);
        updateVersionLabel();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view. The null checks elsewhere guard calls that
        // arrive after this point.
        binding = null;
    }
}
