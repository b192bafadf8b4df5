/*
 * Hosts the main screen and coordinates the work around it: it applies remote configuration,
 * gathers ad consent and starts ads, loads each content list into the shared AppViewModel, and
 * turns user actions (download, share, set wallpaper, auto folder, live video) into downloads.
 * Each action records a pending action and a path, then starts a download. The download's
 * completion broadcast is routed by the receiver to cropping, sharing, a folder-auto status
 * broadcast or the live-wallpaper picker. Crop results then either set the wallpaper directly,
 * falling back to a system chooser, or report back by broadcast. Prompt dialogs hand their answers
 * to callbacks stored in fields, so only the latest caller of each prompt is notified.
 */
package wallpaper.hinhnen.anime.animewallpapers.activities;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import callbacks.Callback;
import callbacks.ResultCallback;
import app.databinding.MainBinding;
import app.databinding.MainControlsBinding;
import app.helpers.ActionScheduler;
import app.helpers.AppConfig;
import app.helpers.AppHelper;
import app.helpers.AppUtils;
import app.helpers.ConsentManager;
import app.helpers.FileNameUtils;
import app.helpers.GalleryImageSaver;
import app.helpers.IntentHelper;
import app.helpers.LogHelper;
import app.helpers.MediaDownloader;
import app.helpers.NumberUtils;
import app.helpers.PermissionUtils;
import app.helpers.TextureIndexCache;
import app.model.ClickEventKey;
import app.model.ContentField;
import app.model.DialogButton;
import app.model.WallpaperTarget;
import viewmodel.AppViewModel;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.FormError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.data.AlbumRemoteRepository;
import wallpaper.hinhnen.anime.animewallpapers.data.FragImgRemoteRepository;
import wallpaper.hinhnen.anime.animewallpapers.data.ImageDataSource;
import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoAndroidStorage;
import wallpaper.hinhnen.anime.animewallpapers.data.LiveVideoDataSource;
import wallpaper.hinhnen.anime.animewallpapers.data.RequestAnimeDataSource;
import wallpaper.hinhnen.anime.animewallpapers.data.ReviewPrefs;
import wallpaper.hinhnen.anime.animewallpapers.data.RewardedAdsStorage;
import wallpaper.hinhnen.anime.animewallpapers.data.TrendRemoteRepository;
import wallpaper.hinhnen.anime.animewallpapers.data.WeekAllRepository;
import wallpaper.hinhnen.anime.animewallpapers.fragment.DialogRewardAdFragment;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterWeekModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.WeekAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.WeekMGModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.AutoWallpaperService;
import wallpaper.hinhnen.anime.animewallpapers.utils.LiveVidWallpaperService;

public class MainActivity extends AppCompatActivity {

    /**
     * Set by the first call to initMobileAds, so the ads SDK is initialized once even though both
     * the setup in onCreate and the consent callback may ask for it.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * Created by initAdLoaders; addLoadedNativeAd reads its last ad, and releaseResources clears
     * it.
     */
    public ActionScheduler adLoader;
    /**
     * Raw list of loaded native ads, cast to NativeAd when releaseResources destroys them; it is
     * null before ads start and after release, so callers of getNativeAds must handle null.
     */
    public List nativeAds;
    public MainBinding binding;
    public AppViewModel viewModel;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public ConsentManager consentManager;
    /**
     * Receives the rewarded-ad outcome: onSuccess(TRUE) after the ad is dismissed, or onError with
     * a message when no ad is offered or showing fails. Each setRewardedAdCallback call replaces
     * it.
     */
    public ResultCallback adStatusCallback;
    public RewardedAd rewardedAd;
    /**
     * Stored by showConfirmDialog and answered by the positive and negative handlers; a later
     * prompt replaces it, so only the newest caller is notified.
     */
    public ResultCallback dialogCallback;
    /**
     * Stored by showScreenChoiceDialog and answered with the chosen WallpaperTarget.
     */
    public ResultCallback screenChoiceCallback;
    public ReviewManager reviewManager;
    /**
     * The kind of action in progress, set by each click handler. onCropResult reads this field to
     * choose between the folder-auto broadcast and setting the wallpaper, while the receiver
     * routes finished downloads by the pending action held in AppConfig.
     */
    public ClickEventKey pendingAction = ClickEventKey.KEY_SET_WALLPAPER_CLICKED;

    /* ===================== INTENT LAUNCH ===================== */
    public final ActivityResultLauncher chooserLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onChooserResult
            );

    /**
     * Only a confirmed result gets the success toast; a cancelled chooser stays silent.
     */
    private void onChooserResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            AppUtils.getInstance().showToast(this,getString(R.string.succeeded_to_set_wallpaper));
        }
    }


    public final ActivityResultLauncher settingsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onSettingsReturned
            );

    /**
     * Result of the live-wallpaper picker opened by the two set-live methods. isDestroyed is
     * checked before touching the UI because the result can arrive while the activity is being
     * torn down.
     */
    private void onSettingsReturned(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (isDestroyed()) return;
            AppUtils.getInstance().showToast(this,getString(R.string.succeeded_to_set_wallpaper));
            scheduleHideControls();
        }
    }

    /**
     * Runs once the ads SDK is ready: preloads a rewarded ad and starts collecting native ads.
     */
    private void onMobileAdsInitialized(InitializationStatus status) {

        loadRewardedAd();
        initAdLoaders();

    }

    /**
     * Callback for the native ad scheduler. It creates the list lazily in case it was never set
     * up, then appends whatever the scheduler last produced.
     */
    private void addLoadedNativeAd() {
        if (nativeAds == null) {
            nativeAds = new ArrayList<>();
        }
        if (adLoader != null) {
            nativeAds.add(adLoader.getLastAd());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The insets listener is attached before the theme and content are set, so it is in place
        // for the first insets pass; applyWindowInsets guards against viewModel still being null.
        ViewCompat.setOnApplyWindowInsetsListener(
                getWindow().getDecorView(),
                this::applyWindowInsets
        );

        // The theme must be applied before super.onCreate so the window and the inflated views use
        // it.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(AppViewModel.class);

        // setupComponents runs before initReviewAndFetch: it sets remote config defaults, starts
        // consent, and registers the receiver that the download flows depend on.
        setupComponents();

        initReviewAndFetch();
    }


    @Override
    public void onDestroy() {
        LogHelper.getInstance().logMessage("Destroy Activity: " + getClass().getSimpleName());
        // Unregisters the receiver, destroys native ads and disposes pending UI tasks before the
        // superclass teardown.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Delegates Up navigation to the controller of the fragment_main host; returns false when
        // there is nothing to pop.
        NavController navController = Navigation.findNavController(this,R.id.fragment_main);
        return navController.navigateUp();
    }

    public final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        // Reset to true on every result so an earlier denial does not persist.
                        public boolean granted = true;
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            handlePermissionResult(result);
                        }

                        // Any entry mapped to false marks the request as denied; null values are
                        // not counted as denials, and an empty map counts as granted. On success
                        // the image at selectedPath is downloaded, because the launcher result
                        // carries no URL; on denial the settings dialog is shown.
                        public void handlePermissionResult(Map<String,Boolean> grants) {
                            granted = true;
                            for (Map.Entry<String,Boolean> entry : grants.entrySet()) {
                                if (entry.getValue() != null && !entry.getValue()) {
                                    granted = false;
                                }
                            }

                            if (granted) {
                                downloadImage(selectedPath);
                            } else {
                                showStoragePermissionDialog();
                            }
                        }
                    }
            );


    /**
     * Runs on each insets dispatch to the decor view. It lets the window draw into the short-edge
     * cutout, keeps the system bars shown, and refreshes screenWidth and screenHeight, which
     * cropping and wallpaper sizing use. It also publishes the status bar height and pads the root
     * view by the navigation bar height.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {

        /* Handle display cutout (API 28+) */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend behind the cutout area; the cutout mode
            // is changed in place on the existing LayoutParams.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        /* Keep system bars visible + update screen metrics */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // The controller is null while the view is detached; in that case the bars are not
            // forced visible and the screen size keeps its previous value.
            WindowInsetsController controller = view.getWindowInsetsController();
            if (controller != null) {
                controller.show(WindowInsetsCompat.Type.systemBars());
                controller.show(WindowInsetsCompat.Type.navigationBars());
                // On API 30 and later the current window bounds give the size, for example 1080 by
                // 2400.
                Rect bounds = getWindowManager()
                        .getCurrentWindowMetrics()
                        .getBounds();

                screenWidth = bounds.width();
                screenHeight = bounds.height();
            }
        } else {
            // Legacy fallback
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The display metrics may exclude system decoration, so the real metrics are read into
            // the same object, and h becomes the real height when that is larger. Example: 1794
            // usable and 1920 real gives 1920. Width is taken from the real metrics.
            int h = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            if (metrics.heightPixels > h) {
                h += (metrics.heightPixels - h);
            }
            screenHeight = h;
            screenWidth = metrics.widthPixels;
        }

        /* Navigation Bar padding */
        Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        int navBottom = nav.bottom;

        /* Status bar height */
        Insets statusBar = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars());
        int statusBarTop = statusBar.top;

        // A zero height is skipped so a pass without a status bar does not overwrite a height
        // already stored.
        if (statusBarTop > 0 && viewModel != null) {
            viewModel.setTopInset(statusBarTop);
        }

        // Only bottom padding is set, and a zero inset leaves any earlier padding in place.
        if (navBottom > 0) {
            view.setPadding(0, 0, 0, navBottom);
        }

        // Passing the insets on lets the default handling and the child views still see them.
        return ViewCompat.onApplyWindowInsets(view, insets);
    }

    /**
     * Positive action of the non-cancelable update dialog: exits through AppHelper, then finishes.
     * The isFinishing guard stops a second tap from repeating the exit.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        if (isFinishing()) return;
        AppHelper.getInstance().exitApp(this);
        dialog.dismiss();
        finish();
    }

    /**
     * Opens the store page for the package named in remote config (made non-blank first) and then
     * closes the activity.
     */
    private void onExitWithMessage(String packageName, DialogInterface dialog, int which) {
        if (isFinishing()) return;
        AppHelper.getInstance().openPackageStorePage(this, AppUtils.getInstance().ensureNotBlank(packageName));
        dialog.dismiss();
        finish();
    }

    private void onRateNowClick(DialogInterface dialog, int which) {
        AppHelper.getInstance().exitApp(this);
    }

    /**
     * Each check skips setVisibility when the view already has the wanted state. INVISIBLE rather
     * than GONE keeps the layout space, so content does not shift when the controls toggle.
     */
    private void hideControls() {
        if (binding == null) return;

        MainControlsBinding controls = binding.controls;

        if (controls.topControls.getVisibility() != View.INVISIBLE)
            controls.topControls.setVisibility(View.INVISIBLE);

        if (controls.statusText.getVisibility() != View.INVISIBLE)
            controls.statusText.setVisibility(View.INVISIBLE);

        if (controls.actionButton.getVisibility() != View.INVISIBLE)
            controls.actionButton.setVisibility(View.INVISIBLE);

        if (controls.bottomControls.getVisibility() != View.INVISIBLE)
            controls.bottomControls.setVisibility(View.INVISIBLE);
    }

    private void showControls() {
        if (binding == null) return;

        MainControlsBinding controls = binding.controls;

        if (controls.topControls.getVisibility() != View.VISIBLE)
            controls.topControls.setVisibility(View.VISIBLE);

        // The title is written only when the status line was hidden, so a status set while it is
        // visible is kept.
        if (controls.statusText.getVisibility() != View.VISIBLE) {
            controls.statusText.setVisibility(View.VISIBLE);
            controls.statusText.setText(AppUtils.getInstance().ensureNotBlank(getString(R.string.title_app)));
        }

        if (controls.actionButton.getVisibility() != View.VISIBLE)
            controls.actionButton.setVisibility(View.VISIBLE);

        if (controls.bottomControls.getVisibility() != View.VISIBLE)
            controls.bottomControls.setVisibility(View.VISIBLE);
    }

    /**
     * Runs showControls on the main thread and tracks the task in compositeDisposable so
     * releaseResources can cancel it. After that disposal, newly added tasks are disposed at once
     * and never run.
     */
    public void scheduleShowControls() {
        compositeDisposable.add(
                Completable.fromAction(this::showControls)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
        );
    }

    public void scheduleHideControls() {
        compositeDisposable.add(
                Completable.fromAction(this::hideControls)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
        );
    }

    /**
     * Dismisses the dialog, then forwards the choice to dialogCallback; the finishing guard drops
     * clicks that arrive during teardown.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        if (isFinishing()) return;
        dialog.dismiss();
        notifyDialogResult(DialogButton.KEY_POSITIVE_BUTTON);
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (isFinishing()) return;
        dialog.dismiss();
        notifyDialogResult(DialogButton.KEY_NEGATIVE_BUTTON);
    }

    /**
     * The three screen-choice handlers map the dialog's positive, negative and neutral buttons to
     * home, lock and both screens.
     */
    private void onHomeScreenClick(DialogInterface dialog, int which) {
        if (isFinishing()) return;
        dialog.dismiss();
        notifyScreenChoice(WallpaperTarget.KEY_HOME_SCREEN);
    }

    private void onLockScreenClick(DialogInterface dialog, int which) {
        if (isFinishing()) return;
        dialog.dismiss();
        notifyScreenChoice(WallpaperTarget.KEY_LOCK_SCREEN);
    }

    private void onHomeAndLockClick(DialogInterface dialog, int which) {
        if (isFinishing()) return;
        dialog.dismiss();
        notifyScreenChoice(WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN);
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings, where the user can grant the denied
        // storage or media permission.
        Uri uri = Uri.fromParts("package", "wallpaper.hinhnen.anime.animewallpapers", null);
        intent.setData(uri);
        startActivity(intent);

        dialog.dismiss();
    }

    /**
     * Resets the stored use count once the review flow finishes, whether or not a review was left,
     * so the next prompt needs the count to climb past 12 again.
     */
    private void onReviewFlowFinished(Task<Void> task) {
        ReviewPrefs.getInstance(this).resetReviewCount();
    }

    /**
     * Uses the platform review flow when the request succeeds with a ReviewInfo. Otherwise (a
     * failure, or missing info or manager) it falls back to the app's own review dialog, logging
     * the exception when there is one.
     */
    private void onReviewInfoReady(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            if (reviewInfo != null && reviewManager != null) {
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(this::onReviewFlowFinished);
            } else {
                showReviewDialog();
            }
        } else {
            if (task.getException() != null)
                LogHelper.getInstance().reportError("showInAppReview:" + task.getException().getMessage());
            showReviewDialog();
        }
    }

    /**
     * Called when the user earns the reward; clearing the stored count makes the limit check in
     * setRewardedAdCallback start over.
     */
    private void onRewardAdShown(@SuppressWarnings("unused") RewardItem rewardItem) {

        RewardedAdsStorage.getInstance(this).resetRewardedAds();
    }

    /**
     * Shared no-op handlers for dialog buttons and dismissals that need no reaction.
     */
    public static void noOpDialogClick(DialogInterface dialog, int which) {
        // Do nothing
    }

    public static void noOpDialogDismiss(DialogInterface dialog) {
        // Do nothing
    }

    /**
     * Shown when a storage or media permission is denied; its only button opens the app's settings
     * page.
     */
    public final void showStoragePermissionDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.title_storage_permission))
                .setPositiveButton(getString(R.string.button_settings), this::openAppSettings)
                .show();
    }

    /**
     * Creates the manager on demand, since releaseResources may have cleared it. The flow is
     * requested only when the stored count exceeds 12, so a count of 13 is the first to prompt.
     */
    public void requestReviewIfNeeded() {
        if (reviewManager == null) {
            reviewManager = ReviewManagerFactory.create(this);
        }
        // Ask for an in-app review only after enough uses
        if (ReviewPrefs.getInstance(this).getReviewCount() > 12) {
            reviewManager.requestReviewFlow().addOnCompleteListener(this::onReviewInfoReady);
        }
    }

    /**
     * The dialog is not cancelable, so back or outside taps cannot dismiss it; the only way out is
     * the button that exits the app.
     */
    public final void showUpdateDialog() {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.title_update))
                .setCancelable(false)
                .setMessage(getString(R.string.mess_update))
                .setPositiveButton(getString(R.string.button_update), this::onExitConfirmed)
                .show();
    }

    /**
     * Also not cancelable; its button opens the store page for packageName and closes this
     * activity.
     */
    public final void showPackageUpdateDialog(String packageName) {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this)
                .setMessage(getString(R.string.mess_package_moved))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.button_install), (dialog, which) -> onExitWithMessage(packageName, dialog, which))
                .show();
    }

    public final void showReviewDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.title_review)
                .setPositiveButton(R.string.button_rate_now, this::onRateNowClick)
                .setNegativeButton(R.string.button_later, MainActivity::noOpDialogClick)
                .setOnDismissListener(MainActivity::noOpDialogDismiss)
                .show();
    }

    /**
     * Does nothing when no ad is loaded. Both full-screen callbacks drop the used ad and preload
     * the next one only when consent allows ad requests. They then report to adStatusCallback:
     * dismissal as success, failure to show as an error carrying the ad error message.
     */
    public final void showRewardedAd() {
        if (rewardedAd == null) return;

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                if (consentManager.canRequestAds()) {
                    loadRewardedAd();
                }
                notifyAdCompleted();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                rewardedAd = null;
                if (consentManager.canRequestAds()) {
                    loadRewardedAd();
                }
                notifyAdStatus("showRewardedVideo:" + adError.getMessage());
            }
        });
        // The reward listener runs only when the reward is earned, and it resets the stored show
        // count.
        rewardedAd.show(this, this::onRewardAdShown);
    }

    /**
     * Blank URLs are ignored; the save uses the application context, so it does not hold on to
     * this activity.
     */
    public final void downloadImage(String url) {
        if (!AppUtils.getInstance().isNotBlank(url)) return;
        GalleryImageSaver.getInstance().saveImage(getApplicationContext(), url, ClickEventKey.KEY_DOWNLOAD_CLICKED);
    }

    /**
     * Creates the review manager and starts the remote config fetch, whose completion drives all
     * content loading.
     */
    public void initReviewAndFetch() {
        reviewManager = ReviewManagerFactory.create(this);
        fetchRemoteConfig();
    }

    /**
     * Replaces any previous list and scheduler, then schedules addLoadedNativeAd with the argument
     * 5 through ActionScheduler.
     */
    public final void initAdLoaders() {
        nativeAds = new ArrayList<>();
        adLoader = new ActionScheduler();
        adLoader.schedule(this,this::addLoadedNativeAd,5);
    }

    /**
     * Loads only when no ad is held. A loaded ad replaces the field, and a failed load leaves it
     * null so a later call tries again.
     */
    public final void loadRewardedAd() {
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, getString(R.string.ads_rewarded), adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            rewardedAd = null;
                        }
                    });
        }
    }

    /**
     * selectedPath is stored before the permission check because the permission result handler
     * downloads from it.
     */
    public void onDownloadClicked(String url) {
        pendingAction = ClickEventKey.KEY_DOWNLOAD_CLICKED;
        selectedPath = url;
        requestStorageThenDownload(url);
    }

    /**
     * Controls are shown before the download so progress can appear there; a blank URL only shows
     * the controls. The video is saved under a name taken from the URL, and its completion
     * broadcast is handled under KEY_LIVE_VIDEO_CLICKED.
     */
    public void onLiveVideoSelected(String url) {
        scheduleShowControls();
        if (AppUtils.getInstance().isNotBlank(url)){
            String fileName = FileNameUtils.getInstance().getFileNameFromUrl(url);
            MediaDownloader.getInstance().startVideoDownload(getApplicationContext(),url,fileName, ClickEventKey.KEY_LIVE_VIDEO_CLICKED);
        }
    }
    /**
     * Blank paths are rejected before any state changes, so pendingAction and selectedPath keep
     * their previous values.
     */
    public void onFolderAutoSelected(String imagePath) {
        if (!AppUtils.getInstance().isNotBlank(imagePath)) return;

        pendingAction = ClickEventKey.KEY_FOLDER_AUTO_CLICKED;
        selectedPath = imagePath;

        MediaDownloader.getInstance().downloadImage(getApplicationContext(),imagePath,pendingAction);
    }
    /**
     * Stores the chosen screen in targetScreen, which setWallpaperFromUri reads after the download
     * and the crop have finished.
     */
    public void onSetWallpaperSelected(String imagePath,WallpaperTarget keyTarget) {
        if (!AppUtils.getInstance().isNotBlank(imagePath)) return;

        pendingAction = ClickEventKey.KEY_SET_WALLPAPER_CLICKED;
        selectedPath = imagePath;
        targetScreen = keyTarget;

        MediaDownloader.getInstance().replaceAndDownloadImage(getApplicationContext(),imagePath,pendingAction);

    }
    /**
     * Works like setting a wallpaper except for the pending action, so the receiver shares the
     * downloaded file instead of cropping it.
     */
    public void onShareSelected(String imagePath) {
        if (AppUtils.getInstance().isNotBlank(imagePath)){
            pendingAction = ClickEventKey.KEY_SHARE_CLICKED;
            selectedPath = imagePath;
            MediaDownloader.getInstance().replaceAndDownloadImage(getApplicationContext(),imagePath,pendingAction);
        }
    }

    /**
     * Path or URL of the item the current action works on; empty until a click handler sets it.
     */
    public String selectedPath = "";


    /**
     * Starts a crop of a folder-auto image and writes the result into the app's files directory as
     * nameFileGiven plus the source extension, so it persists. Zero or negative screen sizes fall
     * back to the defaults. Three aspect ratios are offered from the screen size, with the first
     * selected. For 1080 by 1920, Default is 1080:1920, Size 2 is 1296:1920 (width plus a fifth)
     * and Size 3 is 1440:1920 (width plus a third, truncated), and the result is capped at 1440 by
     * 1920.
     */
    public final void startCropFile(Uri uri, String nameFileGiven) {
        if (uri == null) return;

        if (screenHeight < 1 || screenWidth < 1) {
            screenWidth = defaultWidth;
            screenHeight = defaultHeight;
        }

        UCrop.Options options = new UCrop.Options();

        float width;
        float width2;
        int width3;
        float height;

        if (getResources() != null) {
            width = screenWidth;
            width2 = (width + (width / 5f));
            width3 = (int) (width + (width / 3f));
            height = screenHeight;
            options.withMaxResultSize(width3, (int) height);
        } else {
            width = defaultWidth;
            width2 = width + (width / 5f);
            width3 = 1000;
            height = defaultHeight;
        }

        options.setAspectRatioOptions(0, new AspectRatio("Default", width, height),
                new AspectRatio("Size 2", width2, height),
                new AspectRatio("Size 3", width3, height));
        String extName = FileNameUtils.getInstance().getExtensionFromString(this,uri.getPath());
        Intent cropIntent = UCrop.of(uri, Uri.fromFile(new File(getFilesDir(), nameFileGiven + "." + extName)))
                .withOptions(options)
                .getIntent(this);

        // The result comes back through onCropResult, which checks pendingAction to decide what to
        // do with the file.
        cropLauncher.launch(cropIntent);
    }

    /**
     * Uses the same ratios and size cap as startCropFile, but the output always goes to temp plus
     * the extension in the cache directory, so each crop overwrites the last. This path serves
     * direct wallpaper setting.
     */
    public final void startCropUri(Uri uri) {

        if (uri == null) return;

        if (screenHeight < 1 || screenWidth < 1) {
            screenWidth = defaultWidth;
            screenHeight = defaultHeight;
        }

        UCrop.Options options = new UCrop.Options();

        float width;
        float width2;
        int width3;
        float height;

        if (getResources() != null) {
            width = screenWidth;
            width2 = (width + (width / 5f));
            width3 = (int) (width + (width / 3f));
            height = screenHeight;
            options.withMaxResultSize(width3, (int) height);
        } else {
            width = defaultWidth;
            width2 = width + (width / 5f);
            width3 = 1000;
            height = defaultHeight;
        }

        options.setAspectRatioOptions(0, new AspectRatio("Default", width, height),
                new AspectRatio("Size 2", width2, height),
                new AspectRatio("Size 3", width3, height));

        String extName = FileNameUtils.getInstance().getExtensionFromString(this,uri.getPath());
        Intent cropIntent = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "temp" + "." + extName)))
                .withOptions(options)
                .getIntent(this);

        cropLauncher.launch(cropIntent);
    }

    /* ================= REMOTE CONFIG ================= */

    public final void fetchRemoteConfig() {
        // Both listeners run on failure: the complete listener reports the unsuccessful task and
        // the failure listener reports its exception.
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigReady)
                .addOnFailureListener(this::onRemoteConfigFailed);
    }

    /**
     * All content loading waits for a successful fetch, so the loaders see the activated config;
     * on failure no list is loaded by this path.
     */
    private void onRemoteConfigReady(Task<Boolean> task) {
        if (task.isSuccessful()) {
            AppConfig.getInstance().applyRemoteConfig();
            checkForUpdate();
            loadCategories();
            loadSuggestions();
            loadLiveVideos();
            loadAlbums();
            loadWeeks();
            loadRecentImages();
            loadFeaturedImages();
        } else {
            AppUtils.getInstance().reportTaskFailure(this, task);
        }
    }

    private void onRemoteConfigFailed(Exception exception) {
        AppUtils.getInstance().reportException(getApplicationContext(), exception);
    }

    /**
     * Called after the consent update finishes. An error is logged, but ads still start if consent
     * already allows ad requests; initMobileAds ignores repeated calls.
     */
    private void onConsentResult(FormError formError) {
        if (formError != null) {
            LogHelper.getInstance().reportError("Consent not obtained in current session:"
                    + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        if (consentManager.canRequestAds()) {
            initMobileAds();
        }
    }


    /**
     * Chooses permissions by API level: write and read external storage up to API 28, read media
     * images and video from API 33, and read external storage alone in between. Missing
     * permissions are requested and the download resumes in the permission callback; otherwise the
     * download starts at once.
     */
    public final void requestStorageThenDownload(String url) {
        String[] permissions;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }


        if (!PermissionUtils.getInstance().hasPermissions(this,permissions)) {
            permissionLauncher.launch(permissions);
        } else {
            downloadImage(url);
        }
    }

    /**
     * Shows the consent privacy options form; errors from it are only logged.
     */
    public void showPrivacyOptions() {
        consentManager.showPrivacyOptionsForm(this, MainActivity::logPrivacyOptionsResult);
    }

    public static void logPrivacyOptionsResult(FormError formError) {
        if (formError != null)
            LogHelper.getInstance().reportError("recallShowPrivacyOptionsForm:" + formError.getMessage());
    }



    /**
     * The server version is parsed and truncated to an int before the comparison, so 80.9 does not
     * prompt while 81 does. A non-blank server package that differs from this app's package opens
     * the moved-package dialog, and both dialogs can appear in the same call.
     */
    public final void checkForUpdate() {
        String serverVersion = FirebaseRemoteConfig.getInstance().getString("version_server_animewallpapers");
        double versionServer = NumberUtils.getInstance().parseNumberFromString(serverVersion);

        if ((int) versionServer > 80) {
            showUpdateDialog();
        }

        String serverPackage = FirebaseRemoteConfig.getInstance().getString("package_animewallpapers");
        if (AppUtils.getInstance().isNotBlank(serverPackage)) {
            if (!serverPackage.equals("wallpaper.hinhnen.anime.animewallpapers")) {
                showPackageUpdateDialog(serverPackage);
            }
        }
    }

    /**
     * Sets defaults so that, with no server values, the version is 80 and the package is this
     * app's own, and checkForUpdate shows neither dialog. Settings and defaults are applied
     * asynchronously and this fetch is not awaited; fetchRemoteConfig runs its own fetch and
     * drives the loading.
     */
    public final void initAppConfig() {

        FirebaseRemoteConfig frc = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        frc.setConfigSettingsAsync(configSettings);

        Map<String, Object> appDefaults = new HashMap<>();
        appDefaults.put("version_server_animewallpapers", 80);
        appDefaults.put("package_animewallpapers", "wallpaper.hinhnen.anime.animewallpapers");
        frc.setDefaultsAsync(appDefaults);
        frc.fetchAndActivate();
    }

    /**
     * Each loader reads the content server from AppConfig, fetches through its data source and
     * publishes to the view model on success. Errors are ignored, which leaves earlier values in
     * place. This loader publishes nothing for a null or empty list.
     */
    public final void loadRecentImages() {
        String urlGetFiles = AppConfig.getInstance().getContentServer();

        ImageDataSource.getInstance(getApplicationContext()).fetch(urlGetFiles,new Callback<ImgAndCountSQLModel, Exception>() {
            @Override
            public void onSuccess(ImgAndCountSQLModel data) {
                List<ImageMGModel> dataList = data.dataResponse;
                if (dataList != null && dataList.size() > 0) {
                    viewModel.setRecentImages(data.dataResponse);
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Albums are published only when more than three arrive (four or more), as a copy of the
     * response list.
     */
    public final void loadAlbums() {
        String url = AppConfig.getInstance().getContentServer();
        AlbumRemoteRepository.getInstance(getApplicationContext()).fetch(url,new Callback<AlbAndCountSQLModel, Exception>() {
            @Override
            public void onSuccess(AlbAndCountSQLModel data) {

                List<AlbumMGModel> dataList = data.dataResponse;
                if (dataList != null && dataList.size() > 3) {
                    List<AlbumMGModel> albums = new ArrayList<>(data.dataResponse);
                    if (viewModel != null){
                        viewModel.setAlbums(albums);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * The list is passed to the view model without size or null checks.
     */
    public final void loadCategories() {
        String url = AppConfig.getInstance().getContentServer();
        FragImgRemoteRepository.getInstance(getApplicationContext()).fetch(url, new Callback<List, Exception>() {
            @Override
            public void onSuccess(List data) {
                if (viewModel != null){
                    viewModel.setCategories(data);
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * As with recent images, only a non-empty list is published.
     */
    public final void loadFeaturedImages() {
        String url = AppConfig.getInstance().getContentServer();
        TrendRemoteRepository.getInstance(getApplicationContext()).fetch(url, new Callback<ImgAndCountSQLModel, Exception>() {
            @Override
            public void onSuccess(ImgAndCountSQLModel data) {

                List<ImageMGModel> dataList = data.dataResponse;
                if (dataList != null && dataList.size() > 0){
                    viewModel.setFeaturedImages(data.dataResponse);
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Only a non-empty list is published, and only while the view model exists.
     */
    public final void loadLiveVideos() {
        String url = AppConfig.getInstance().getContentServer();
        LiveVideoDataSource.getInstance(getApplicationContext()).fetch(url,new Callback<LiveVidAndCountSQLModel, Exception>() {
            @Override
            public void onSuccess(LiveVidAndCountSQLModel data) {

                List<LiveVidMGModel> dataList = data.dataResponse;
                if (dataList != null && dataList.size() > 0){
                    if (viewModel != null){
                        viewModel.setLiveVideos(data.dataResponse);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Flattens the weeks into one row list for a single adapter. Each week adds a title row with
     * its name and image total, then one content row per image. Example: a week with two images
     * gives three rows, and a week with a null or empty image list gives only its title row. The
     * list is published even when it is empty.
     */
    public final void loadWeeks() {
        String url = AppConfig.getInstance().getContentServer();
        WeekAllRepository.getInstance(getApplicationContext()).fetch(url,new Callback<WeekAndCountSQLModel, Exception>() {
            @Override
            public void onSuccess(WeekAndCountSQLModel data) {

                List<AdapterWeekModel> generalList = new ArrayList<>();
                for (WeekMGModel itemWeekModel : data.dataResponse) {

                    //ITEM TITLE
                    AdapterWeekModel itemRecycler = new AdapterWeekModel(ContentField.KEY_TITLE);
                    itemRecycler.nameWeek = itemWeekModel.nameWeek;
                    itemRecycler.totalImgOfWeek = itemWeekModel.totalImg;

                    generalList.add(itemRecycler);
                    //ITEM CONTENT
                    List<ImageMGModel> dataList = itemWeekModel.lsImageRecent;
                    if (dataList != null && dataList.size() > 0) {
                        for (ImageMGModel itemImage : itemWeekModel.lsImageRecent) {
                            AdapterWeekModel item = new AdapterWeekModel(ContentField.KEY_CONTENT);
                            item.nameWeek = itemWeekModel.nameWeek;
                            item.imageMGModel = itemImage;
                            generalList.add(item);
                        }
                    }
                }

                if (viewModel != null){
                    viewModel.setWeeks(generalList);
                }

            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Passed to the view model unchanged, like categories.
     */
    public final void loadSuggestions() {
        String url = AppConfig.getInstance().getContentServer();
        RequestAnimeDataSource.getInstance(getApplicationContext()).fetch(url,new Callback<List, Exception>() {
            @Override
            public void onSuccess(List data) {

                if (viewModel != null){
                    viewModel.setSuggestions(data);
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /* ================= WALLPAPER ================= */
    public void setAutoLiveWallpaper() {
        // Opens the system live-wallpaper preview for AutoWallpaperService; the result returns to
        // onSettingsReturned.
        if (isDestroyed()) return;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, AutoWallpaperService.class));
        settingsLauncher.launch(intent);
    }
    /**
     * Same as above for LiveVidWallpaperService, used once a live video download has finished.
     */
    public void setLiveVideoWallpaper() {
        if (isDestroyed()) return;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, LiveVidWallpaperService.class));
        settingsLauncher.launch(intent);
    }


    /* ================= BROADCAST ================= */

    public int screenHeight = 1920;
    /**
     * Screen size used for cropping and wallpaper sizing. applyWindowInsets overwrites the mutable
     * pair, and the final defaults refill it when either value is below 1.
     */
    public final int defaultHeight = 1920;
    public int screenWidth = 1024;
    public final int defaultWidth = 1024;
    /**
     * The screen setWallpaperFromUri targets; set by onSetWallpaperSelected and defaults to both
     * home and lock.
     */
    public WallpaperTarget targetScreen = WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN;

    /**
     * Reports a folder-auto crop outcome by broadcast: a finished flag, the cropped file name and
     * its dimensions. A cancelled crop sends false, an empty name and zero sizes.
     */
    public void broadcastFolderAutoStatus(boolean isFinished, String strNameFileImage, int widthImage, int heightImage) {
        if (isDestroyed()) return;
        Intent intent = new Intent();
        intent.setAction("wallpaper.hinhnen.anime.animewallpapersACTION_STATUS_FOLDER_AUTO");
        intent.putExtra("EXTRA_STATUS_IS_FOLDER_AUTO_DONE", isFinished);
        intent.putExtra("EXTRA_STRING_NAME_FILE_IMG_FOLDER_AUTO", strNameFileImage);
        intent.putExtra("EXTRA_INT_WIDTH_IMAGE_CROP_FOLDER_AUTO", widthImage);
        intent.putExtra("EXTRA_INT_HEIGHT_IMAGE_CROP_FOLDER_AUTO", heightImage);
        sendBroadcast(intent);
    }

    /**
     * Consent is requested asynchronously, and ads start at once when consent from an earlier
     * session already allows them; the callback may call initMobileAds again, which the flag makes
     * harmless. The receiver is registered as not exported, so only this app's broadcasts arrive,
     * and releaseResources unregisters it.
     */
    public void setupComponents() {
        initAppConfig();

        consentManager = new ConsentManager(this);
        consentManager.requestConsentUpdate(this::onConsentResult);

        if (consentManager.canRequestAds())
            initMobileAds();

        IntentFilter filter = new IntentFilter();
        filter.addAction("wallpaper.hinhnen.anime.animewallpaperscl2");
        filter.addAction("wallpaper.hinhnen.anime.animewallpaperscl1");
        filter.addAction("wallpaper.hinhnen.anime.animewallpapersImage_DM_FileDir_Utils");
        filter.addAction("wallpaper.hinhnen.anime.animewallpapersImage_DM_PublicDir_Utils");
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Decides whether to offer a rewarded ad. The limit is the server value when it is above 1,
     * otherwise 3. With the limit 3, calls that read counts 0, 1 and 2 report Not show ads, and
     * the call that reads 3 offers the dialog if an ad is loaded. The dialog message comes from
     * the server when not blank, else from resources, and is formatted with the limit.
     */
    public void setRewardedAdCallback(ResultCallback callback) {

        if (callback == null) return;
        this.adStatusCallback = callback;

        int showedCount = RewardedAdsStorage.getInstance(this).getRewardedAds();

        double serverValue = FirebaseRemoteConfig.getInstance().getDouble("key_max_rewarded_ad_show");

        int totalAddCanShow;
        if (serverValue > 1){
            totalAddCanShow = (int) serverValue;
        } else {
            totalAddCanShow = 3;
        }
        // The count is read before this increment, so the increment only affects the next call; it
        // keeps rising on every call until an earned reward resets it.
        RewardedAdsStorage.getInstance(this).incrementRewardedAds();

        boolean hasReachedLimit = showedCount >= totalAddCanShow;

        if (hasReachedLimit && rewardedAd != null) {

            String serverMessage = FirebaseRemoteConfig.getInstance().getString("key_mess_rewarded_ad_animewallpapers");
            String messageFromServer;
            if (AppUtils.getInstance().isNotBlank(serverMessage)){
                messageFromServer = serverMessage;
            } else {
                messageFromServer = getString(R.string.mess_reward_ad_dialog);
            }
            String strMessage = String.format(Locale.getDefault(), messageFromServer, totalAddCanShow);
            showRewardAdDialog(strMessage);
        } else {

            notifyAdStatus("Not show ads");
        }

    }

    /**
     * getAndSet lets only the first call initialize the SDK; later calls return at once.
     */
    public final void initMobileAds() {
        if (adsInitialized.getAndSet(true)) return;
        MobileAds.initialize(this, this::onMobileAdsInitialized);
    }

    /**
     * Ask-before-download prompt; the answer reaches callback through showConfirmDialog.
     */
    public void showDownloadPrompt(ResultCallback callback) {
        if (isFinishing() || callback == null) return;
        showConfirmDialog(getString(R.string.title_dialog_download),
                getString(R.string.mess_dialog_download),
                getString(R.string.button_ok),
                getString(R.string.button_cancel),
                callback);

    }

    public boolean isPrivacyOptionsRequired() {
        return consentManager.isPrivacyOptionsRequired();
    }

    /**
     * Stores callback before validating, so an invalid prompt still answers it: a blank title or
     * positive label sends KEY_CANCEL at once with no dialog. A blank message or negative label is
     * allowed.
     */
    public final void showConfirmDialog(String title, String message, String positive, String negative, ResultCallback callback) {
        if (isFinishing() || callback == null) return;

        this.dialogCallback = callback;

        boolean isInvalid = !AppUtils.getInstance().isNotBlank(title) || !AppUtils.getInstance().isNotBlank(positive);

        if (isInvalid) {
            notifyDialogResult(DialogButton.KEY_CANCEL);
            return;
        }

        new MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, this::onPositiveClick)
                .setNegativeButton(negative, this::onNegativeClick)
                .show();
    }

    public void showSetWallpaperPrompt(ResultCallback callback) {
        if (isFinishing() || callback == null) return;
        showConfirmDialog(getString(R.string.title_dialog_set_wallpaper),
                getString(R.string.mess_dialog_set_wallpaper),
                getString(R.string.button_ok),
                getString(R.string.button_cancel),
                callback);
    }

    /**
     * Shows the reward dialog fragment. Finishing it plays the rewarded ad; cancelling does
     * nothing, so adStatusCallback gets no answer in that case.
     */
    public final void showRewardAdDialog(String message) {
        if (isFinishing() || !AppUtils.getInstance().isNotBlank(message)) return;

        String TAG_DIALOG_REWARD_AD_FRAGMENT = DialogRewardAdFragment.class.getSimpleName();
        DialogRewardAdFragment fragment = new DialogRewardAdFragment();
        fragment.setMessage(message);

        fragment.setCallback(new DialogRewardAdFragment.RewardCallback() {
            @Override
            public void onFinished() {
                showRewardedAd();
            }

            @Override
            public void onCancelled() {

            }
        });

        fragment.show(getSupportFragmentManager(), TAG_DIALOG_REWARD_AD_FRAGMENT);
    }

    /**
     * The dialog is cancelable, and dismissing it without a choice leaves callback unanswered.
     */
    public void showScreenChoiceDialog(ResultCallback callback) {
        if (isFinishing() || callback == null) return;

        this.screenChoiceCallback = callback;

        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.wallpaper_option))
                .setPositiveButton(getString(R.string.home_screen), this::onHomeScreenClick)
                .setNegativeButton(getString(R.string.lock_screen), this::onLockScreenClick)
                .setNeutralButton(getString(R.string.home_lock_screen), this::onHomeAndLockClick)
                .show();
    }

    /**
     * Null results are dropped, and nothing happens when no prompt has stored a callback.
     */
    public final void notifyDialogResult(DialogButton result) {
        if (result != null && dialogCallback != null) {
            dialogCallback.onSuccess(result);
        }
    }

    /**
     * The unregister call is wrapped because it throws when the receiver is not registered. Shared
     * caches are then cleared and native ads destroyed and dropped. Disposing compositeDisposable
     * cancels pending show and hide tasks and makes later ones dispose at once.
     */
    public void releaseResources() {

        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            // Receiver may not be registered
        }

        AppConfig.getInstance().clear();
        TextureIndexCache.getInstance().clear();

        rewardedAd = null;

        if (nativeAds != null) {
            for (NativeAd nativeAd : (List<NativeAd>) nativeAds) {
                nativeAd.destroy();
            }
            nativeAds = null;
        }

        reviewManager = null;

        adLoader = null;

        compositeDisposable.dispose();
    }


    /**
     * Failures and skips go to onError of the stored callback; nothing happens when there is none.
     */
    public void notifyAdStatus(String status) {
        if (adStatusCallback != null) {
            adStatusCallback.onError(status);
        }
    }

    public void notifyAdCompleted() {
        if (adStatusCallback != null) {
            adStatusCallback.onSuccess(Boolean.TRUE);
        }
    }

    /**
     * Returns the live list, not a copy; it is null before initAdLoaders and after
     * releaseResources.
     */
    public List getNativeAds() {
        return nativeAds;
    }

    /**
     * The image viewer needs no loading: its view being made ends the loading overlay.
     */
    public void onDetailViewCreated() {
        scheduleHideControls();
    }

    public final void notifyScreenChoice(WallpaperTarget target) {
        if (target != null && screenChoiceCallback != null) {
            screenChoiceCallback.onSuccess(target);
        }
    }

    /**
     * Formatting with %s turns a null status into the text null.
     */
    public void showStatusText(String status){
        if (binding == null || isDestroyed()) return;
        binding.controls.statusText.setText(String.format("%s",status));
    }

    /**
     * Scales the image to the screen height and asks the manager for a matching width. Example: a
     * screen height of 1920 and a 1200 by 1600 image give a ratio of 1.2 and a desired size of
     * 1440 by 1920. Non-positive image dimensions leave the manager untouched.
     */
    public final void setWallpaperDimensions(WallpaperManager manager, int imgWidth, int imgHeight) {

        if (manager == null) return;

        if (imgHeight > 0 && imgWidth > 0) {

            float ratio = (float) screenHeight / imgHeight;

            manager.setWallpaperOffsetSteps(1f, 1f);
            manager.suggestDesiredDimensions((int) (ratio * imgWidth), screenHeight);
        }
    }

    /* ===================== HELPERS ===================== */

    public final void openChooserFallback(Uri uri) {

        // Fallback when the wallpaper cannot be set directly: offers the image to any app that
        // handles ATTACH_DATA.
        if (uri == null) return;

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");

        Intent chooser = Intent.createChooser(
                intent,
                getString(R.string.title_choice_set_wallpaper)
        );

        // Read and write access is granted to every package that can handle the intent, so
        // whichever target the user picks can open the provider URI.
        PackageManager pm = getPackageManager();

        List<ResolveInfo> resInfoList =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? pm.queryIntentActivities(
                        intent,
                        PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY)
                )
                        : pm.queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY
                );

        for (ResolveInfo resolveInfo : resInfoList) {
            grantUriPermission(
                    resolveInfo.activityInfo.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            );
        }

        chooserLauncher.launch(chooser);
    }

    /**
     * Sets the file as the wallpaper for targetScreen after sizing the manager. On API 24 and
     * later, home and lock each use their own flag; the both-screens choice, and every older
     * device, use the plain overload. The stream is closed by try-with-resources. An IOException
     * or SecurityException while opening or setting sends the image to the chooser instead, and no
     * toast is shown.
     */
    public final void setWallpaperFromUri(Uri uri, int imgWidth, int imgHeight) {

        if (uri == null) return;

        WallpaperManager manager =
                WallpaperManager.getInstance(getApplicationContext());

        if (manager == null) return;

        try (java.io.InputStream stream = getContentResolver().openInputStream(uri)) {
            if (getContentResolver() != null) {

                setWallpaperDimensions(manager, imgWidth, imgHeight);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    if (targetScreen == WallpaperTarget.KEY_HOME_SCREEN) {
                        manager.setStream(
                                stream,
                                null,
                                true,
                                WallpaperManager.FLAG_SYSTEM
                        );
                    } else if (targetScreen == WallpaperTarget.KEY_LOCK_SCREEN) {
                        manager.setStream(
                                stream,
                                null,
                                true,
                                WallpaperManager.FLAG_LOCK
                        );
                    } else {
                        manager.setStream(
                                stream
                        );
                    }

                } else {
                    manager.setStream(
                            stream
                    );
                }

                AppUtils.getInstance().showToast(this,getString(R.string.succeeded_to_set_wallpaper));
            }

        } catch (IOException | SecurityException exception) {
            openChooserFallback(uri);
        }
    }

    /* ================= CROP + RESULT ================= */

    public final ActivityResultLauncher cropLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onCropResult
            );

    /**
     * Handles both crop flows. A success without data shows a failure toast. The UCrop output path
     * is wrapped as a provider URI; a folder-auto action broadcasts the file name and size, and
     * any other action sets the wallpaper. A cancelled or failed crop reports back only for
     * folder-auto, as not finished.
     */
    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent resultIntent = result.getData();

            if (resultIntent == null) {
                AppUtils.getInstance().showToast(this,getString(R.string.failed_to_set_wallpaper));
                return;
            }

            Uri resultUri = UCrop.getOutput(resultIntent);

            int imgWidth = UCrop.getOutputImageWidth(resultIntent);


            int imgHeight = UCrop.getOutputImageHeight(resultIntent);


            if (resultUri != null && resultUri.getPath() != null) {

                File fileResult = new File(resultUri.getPath());


                // getUriForFile needs the file under a path configured for this authority; the
                // crop output is written inside the app's files or cache directory.
                Uri uri = FileProvider.getUriForFile(
                        this,
                        "wallpaper.hinhnen.anime.animewallpapers.provider",
                        fileResult
                );

                if (pendingAction == ClickEventKey.KEY_FOLDER_AUTO_CLICKED) {
                    broadcastFolderAutoStatus(true, fileResult.getName(), imgWidth, imgHeight);
                } else {
                    setWallpaperFromUri(uri, imgWidth, imgHeight);
                }
            }

        } else {
            if (pendingAction == ClickEventKey.KEY_FOLDER_AUTO_CLICKED) {
                broadcastFolderAutoStatus(false, "", 0, 0);
            }
        }
    }

    /* ================= BROADCAST RECEIVER ================= */

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread for this app's download and status broadcasts; an intent
            // with no action is dropped.
            if (intent == null) return;
            String action = intent.getAction();

            if (action == null || action.isEmpty()) return;
            switch (action) {
                // Progress update: shows the controls and the text carried in the dm_2 extra.
                case "wallpaper.hinhnen.anime.animewallpaperscl2":
                    if (!isDestroyed()) {
                        String strContain = intent.getStringExtra("dm_2");

                        scheduleShowControls();
                        showStatusText(strContain);
                    }
                    break;
                // Start notice: shows the perform-action text together with the controls.
                case "wallpaper.hinhnen.anime.animewallpaperscl1":
                    if (!isDestroyed()) {
                        showStatusText(getString(R.string.perform_action));

                        scheduleShowControls();
                    }
                    break;

                // A save to the public directory has finished. Only a pending download earns the
                // success toast, and the controls are hidden in every case.
                case "wallpaper.hinhnen.anime.animewallpapersImage_DM_PublicDir_Utils":
                    ClickEventKey pending1 = AppConfig.getInstance()
                            .getPendingAction();
                    if (pending1 != null && pending1 == ClickEventKey.KEY_DOWNLOAD_CLICKED) {
                        if (!isDestroyed())
                            AppUtils.getInstance().showToast(MainActivity.this,getString(R.string.succeeded_to_download_image));
                    }
                    scheduleHideControls();
                    scheduleHideControls();
                    break;
                // A download to the app directory has finished and carries the file path. A
                // missing path shows the failure text and returns without hiding the controls;
                // otherwise the pending action stored in AppConfig picks the next step.
                case "wallpaper.hinhnen.anime.animewallpapersImage_DM_FileDir_Utils":
                    String pathFile = intent.getStringExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED");

                    if (pathFile == null || pathFile.isEmpty()) {
                        if (!isDestroyed()) {
                            scheduleShowControls();
                            showStatusText(getString(R.string.failed_to_set_wallpaper));
                        }
                        return;
                    }

                    ClickEventKey pending = AppConfig.getInstance()
                            .getPendingAction();
                    if (pending != null) {
                        if (pending == ClickEventKey.KEY_SET_WALLPAPER_CLICKED) {
                            // Set-wallpaper path: the file is cropped into the cache, and the crop
                            // result sets the wallpaper.
                            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(pathFile));
                            if (uri == null) {
                                if (!isDestroyed()) {
                                    scheduleShowControls();
                                    showStatusText(getString(R.string.failed_to_set_wallpaper));
                                }
                                return;
                            }
                            startCropUri(uri);
                        } else if (pending == ClickEventKey.KEY_SHARE_CLICKED) {
                            // The raw path string is parsed as a URI and handed to the share
                            // helper.
                            if (!isDestroyed())
                                IntentHelper.getInstance().shareImageUri(MainActivity.this, Uri.parse(pathFile), getString(R.string.title_share_image));
                        } else if (pending == ClickEventKey.KEY_FOLDER_AUTO_CLICKED) {

                            // Folder-auto path: the crop output is named after the hash code of
                            // the file's base name, written as a decimal string that may start
                            // with a minus sign, so the same base name always maps to the same
                            // stored file.
                            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(pathFile));

                            if (uri == null) {
                                if (!isDestroyed()) {
                                    scheduleShowControls();
                                    showStatusText(getString(R.string.failed_to_set_wallpaper));
                                }
                                return;
                            }
                            String nameFileDefault = "" + FileNameUtils.getInstance().getFileNameWithoutExtension(pathFile).hashCode();

                            startCropFile(uri, nameFileDefault);

                        } else {
                            // Live-video path: the file's display name is saved for the live
                            // wallpaper service, then the system picker opens.
                            if (pending == ClickEventKey.KEY_LIVE_VIDEO_CLICKED) {
                                if (!isDestroyed()) {
                                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(pathFile));
                                    String strNameFile = FileNameUtils.getInstance().getFullFileName(context,uri);

                                    ImgForAutoAndroidStorage.getInstance(context)
                                            .setLiveVideoName(strNameFile);

                                    LogHelper.getInstance().logMessage("uriFile:" + uri + "||strFileName:" + strNameFile);

                                    setLiveVideoWallpaper();
                                }
                            }
                        }
                    }
                    // Every routed case ends by hiding the controls, including an unknown or null
                    // pending action.
                    scheduleHideControls();
                    break;
            }
        }
    };


}
