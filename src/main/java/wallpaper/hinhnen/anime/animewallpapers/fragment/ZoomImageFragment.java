/*
 * Shows one image, loaded with Glide from the "linkImg" argument, with a back button and top
 * padding taken from the view model's inset. onCreateView inflates the layout and calls setupView,
 * which shows loading, starts the image request and sets up the back button. The Glide listener
 * clears loading when the request ends.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.AppUtils;
import app.helpers.ClickListener;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;

import databinding.FragmentZoomImageBinding;

public class ZoomImageFragment extends BaseFragment<AppViewModel> {

    public FragmentZoomImageBinding binding;

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void bindViews(View view) {
        // Only the inset is observed here; the image was already requested in onCreateView.
        observePadding();
    }

    @Override
    public void initializeData() {
    }

    @Override
    public void releaseResources() {}

    public final void setupView() {
        if (binding == null) return;

        setLoading(true);
        // Arguments are optional; the link is read from the "linkImg" key.
        if (getArguments() != null) {
            loadImage(getArguments().getString("linkImg"));
        }

        setupBackButton();
    }
    public final void setupBackButton() {
        if (binding == null) return;

        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (getActivity() == null) return;

                getActivity().onBackPressed();
            }
        });
    }

    public final void loadImage(String linkImg) {
        if (binding == null) return;

        // A null or blank link skips Glide, so neither listener callback runs.
        if (AppUtils.getInstance().isNotBlank(linkImg)) {
            // Glide.with(this) ties the request to the fragment's lifecycle, so the request is
            // paused or cleared along with the fragment.
            com.bumptech.glide.Glide.with(this)
                    .load(linkImg)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            setLoading(false);
                            // Returning false lets Glide still apply its own failure handling to
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Loading is cleared whether the image loads or fails.
                            setLoading(false);
                            // Returning false lets Glide place the drawable into imageView as
                            // usual.
                            return false;
                        }
                    })
                    .into(binding.imageView);
        }
    }

    public final void observePadding() {
        if (getActivity() == null) return;

        if (binding != null && viewModel != null) {
            viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
        }
    }

    private void applyTopPadding(Integer topPadding) {
        // Only the top padding is set; the other sides become 0.
        binding.container.setPadding(0, topPadding, 0, 0);
    }

    public final void setLoading(boolean isLoading) {
        if (getActivity() == null) return;

        // Casts the host to MainActivity; true schedules its controls to show, false schedules
        // them to hide.
        if (isLoading) {
            ((MainActivity)getActivity()).scheduleShowControls();
        } else {
            ((MainActivity)getActivity()).scheduleHideControls();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentZoomImageBinding.inflate(inflater, container, false);

        setupView();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding set to null, setupView, setupBackButton and loadImage return early once
        // the view is gone.
        binding = null;
    }
}
