/*
 * Generic base for the app's screens. In onViewCreated it resolves a ViewModel of the subclass's
 * class, scoped to the hosting activity, then calls initializeData and bindViews; releaseResources
 * runs in onDestroy. It also routes user actions (share, download, add to folder, live wallpaper,
 * set wallpaper) through MainActivity. Each action registers a rewarded-ad callback whose success
 * and error branches perform the same action, so the action runs once MainActivity invokes either
 * branch. Setting a wallpaper asks for a screen target on Android N and later, and uses
 * home-and-lock on older versions.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import app.model.WallpaperTarget;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import callbacks.ResultCallback;

import app.helpers.AppUtils;
import app.helpers.LogHelper;

import com.google.android.gms.tasks.Task;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;

abstract class BaseFragment<M extends ViewModel> extends Fragment {

    /**
     * Null until onViewCreated resolves it. It stays null when there is no activity or
     * getViewModelClass returns null, so subclasses check it before use.
     */
    public M viewModel;

    public BaseFragment() {}

    public abstract Class<M> getViewModelClass();

    public abstract void initializeData();

    public abstract void bindViews(View view);

    public abstract void releaseResources();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            if (getViewModelClass() != null) {
                // Scoped to the activity, so fragments of the same activity that ask for the same
                // class get the same instance and share its LiveData.
                viewModel = new ViewModelProvider(getActivity()).get(getViewModelClass());
            }
        } else {
            LogHelper.getInstance().logMessage("My ViewModel null!");
        }

        LogHelper.getInstance().logMessage("Fragment Created: " + this.getClass().getSimpleName());

        // The view event is logged only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            AppUtils.getInstance().logItemViewEvent(getActivity(), this.getClass().getSimpleName());
        }
        // Order matters: viewModel is already set when these hooks run, and bindViews runs after
        // initializeData.
        initializeData();
        bindViews(view);
    }

    @Override
    public void onDestroy() {
        LogHelper.getInstance().logMessage("Destroy Fragment: " + this.getClass().getSimpleName());
        // Runs before super.onDestroy, so subclasses free their adapters while the fragment is
        // still in its destroy callback.
        releaseResources();
        super.onDestroy();
    }

    public void showMessage(String message) {
        if (getActivity() == null) {
            return;
        }

        // A blank or null message falls back to the generic error string.
        String desMessage = AppUtils.getInstance().isNotBlank(message) ? message : getString(R.string.error_message);
        AppUtils.getInstance().showToast(getActivity(), desMessage);
    }


    public void showException(Exception e) {
        if (getActivity() == null) {
            return;
        }

        // Exceptions with a null or blank message are ignored, not reported.
        if (e != null && AppUtils.getInstance().isNotBlank(e.getMessage())) {
            AppUtils.getInstance().handleFetchError(getActivity(), e);
        }
    }

    public void handleTaskResult(Task taskResult) {
        // Nothing happens when the task is null, taskResult.getException() yields null, or the fragment is
        // detached.
        if (taskResult == null || taskResult.getException() == null || getActivity() == null) {
            return;
        }

        // Because of the check above, only tasks that carry an exception reach this call.
        AppUtils.getInstance().handleFetchResult(getActivity(), taskResult);
    }


    /**
     * Requires the host to be MainActivity; any other host makes the cast throw
     * ClassCastException. The share is deferred until MainActivity invokes the registered
     * callback.
     */
    public void shareImage(String imageUrl) {
        if (!AppUtils.getInstance().isNotBlank(imageUrl) || getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).setRewardedAdCallback(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleResult(result);
            }

            @Override
            public void onError(String result) {
                // Re-checks the activity because the callback can run after the fragment is
                // detached.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onShareSelected(imageUrl);
                }
            }

            // The Boolean is ignored: true, false or null all lead to sharing, the same as
            // onError.
            public void handleResult(Boolean result) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onShareSelected(imageUrl);
                }
            }
        });
    }


    /**
     * Same pattern as shareImage, but both outcomes lead to onDownloadClicked.
     */
    public void downloadImage(String imageUrl) {
        if (!AppUtils.getInstance().isNotBlank(imageUrl) || getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).setRewardedAdCallback(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleResult(result);
            }

            @Override
            public void onError(String result) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onDownloadClicked(imageUrl);
                }
            }

            public void handleResult(Boolean result) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onDownloadClicked(imageUrl);
                }
            }
        });
    }


    /**
     * Same pattern as shareImage, with onFolderAutoSelected as the action.
     */
    public void addToFolderAuto(String imageUrl) {
        if (!AppUtils.getInstance().isNotBlank(imageUrl) || getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).setRewardedAdCallback(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleResult(result);
            }

            @Override
            public void onError(String result) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onFolderAutoSelected(imageUrl);
                }
            }

            public void handleResult(Boolean result) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onFolderAutoSelected(imageUrl);
                }
            }
        });
    }

    /**
     * Unlike the other actions, this one tests instanceof MainActivity instead of casting. Another
     * host therefore does nothing instead of throwing, and a blank URL also returns early.
     */
    public void openLiveWallpaper(String imageUrl) {
        if (!AppUtils.getInstance().isNotBlank(imageUrl)) {
            return;
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setRewardedAdCallback(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleResult(result);
                }

                @Override
                public void onError(String result) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).onLiveVideoSelected(imageUrl);
                    }
                }

                public void handleResult(Boolean result) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).onLiveVideoSelected(imageUrl);
                    }
                }
            });
        }
    }


    /**
     * Both callback branches continue to setWallpaperForHomeAndLock, which on newer devices first
     * asks the user for a target.
     */
    public void applyWallpaperWhenReady(String imageUrl) {
        if (AppUtils.getInstance().isNotBlank(imageUrl) && getActivity() != null) {
            ((MainActivity) getActivity()).setRewardedAdCallback(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleResult(result);
                }

                @Override
                public void onError(String result) {
                    setWallpaperForHomeAndLock(imageUrl);
                }

                public void handleResult(Boolean result) {
                    setWallpaperForHomeAndLock(imageUrl);
                }
            });
        }
    }


    /**
     * On API 24 and above the user picks the target in a dialog, and onError or a null target ends
     * without setting anything. Below API 24 the home-and-lock target is used directly.
     */
    public final void setWallpaperForHomeAndLock(String imagePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null) {
            ((MainActivity) getActivity()).showScreenChoiceDialog(new ResultCallback<WallpaperTarget>() {
                @Override
                public void onSuccess(WallpaperTarget result) {
                    handleTarget(result);
                }

                @Override
                public void onError(String result) {

                }

                public void handleTarget(WallpaperTarget target) {
                    if (target == null) {
                        return;
                    }

                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).onSetWallpaperSelected(imagePath, target);
                    }
                }
            });
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).onSetWallpaperSelected(imagePath, WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN);
            }
        }
    }

}
