/*
 * Lists viewing history in a three-column staggered grid with a clear button and an empty view.
 * onCreateView inflates the binding, and setupRecycler attaches the adapter and wires the back,
 * item and clear listeners, starting with the empty view hidden and the clear button shown.
 * bindViews observes the top inset and the history list. Each history list goes to the adapter
 * and, when non-empty, is converted and saved in AppConfig as an image list. Tapping an entry
 * stores it as the current image and opens the detail screen.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.helpers.AppConfig;
import app.helpers.ClickListener;
import app.helpers.ModelConverter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

import app.adapters.HistoryAdapter;

import databinding.FragmentBookmarkBinding;

public class HistoryFragment extends BaseFragment<AppViewModel> {

    /**
     * Null outside the span from onCreateView to onDestroyView, so the view methods return early
     * on null.
     */
    public FragmentBookmarkBinding binding;
    public HistoryAdapter adapter;

    /**
     * A null or empty list leaves the image list already saved in AppConfig untouched, hides the
     * clear button and shows the empty view; a non-empty list does the reverse.
     */
    private void updateHistory(List<HistoryModel> list) {
        if (adapter != null) {
            adapter.submitList(list);
        }
        if (list != null && !list.isEmpty()) {
            List<ImageMGModel> listImage = ModelConverter.getInstance().toImageListFromHistory(list);
            AppConfig.getInstance().saveImageList(listImage);
        }
        setRecyclerVisible(list == null || list.isEmpty());
        setEmptyVisible(list == null || list.isEmpty());
    }

    private void applyTopPadding(Integer padding) {
        binding.header.setPadding(0, padding, 0, 0);
    }

    @Override
    public void initializeData() {
        // Khong can khoi tao them
    }

    @Override
    public void releaseResources() {
        // Nulling the adapter after release makes setupRecycler create a new one next time.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void bindViews(View view) {
        observePadding();
        if (viewModel != null) {
            viewModel.getHistoryList().observe(getViewLifecycleOwner(), this::updateHistory);
        }
    }

    /**
     * Asks for confirmation first: Cancel dismisses the dialog unless the activity is gone or
     * finishing, and OK asks the view model to clear the history.
     */
    public final void setupClearButton() {
        if (binding == null) return;
        binding.btnClear.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    new MaterialAlertDialogBuilder(getActivity())
                            .setMessage(getString(R.string.question_clear_history))
                            .setNegativeButton(getString(R.string.dialog_button_cancel), (d, w) -> dismissDialog(d, w))
                            .setPositiveButton(getString(R.string.dialog_button_ok), (d, w) -> clearHistory(d, w))
                            .show();
                }
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                dialog.dismiss();
            }

            private void clearHistory(DialogInterface dialog, int which) {
                if (viewModel != null) {
                    viewModel.clearHistory();
                }
            }
        });
    }

    /**
     * Item taps are wired before the binding check, so they are set even without a view.
     */
    public final void setupListeners() {
        if (adapter != null) {
            adapter.setClickListener(this::openHistoryItem);
        }
        if (binding == null) return;
        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public final void setupRecycler() {
        if (binding == null) return;
        binding.tvTitle.setText(getString(R.string.history_title));
        adapter = (adapter == null) ? new HistoryAdapter(this) : adapter;
        RecyclerView rv = binding.recyclerView;
        // Three vertical columns holding items of varying height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        setupListeners();
        setupClearButton();
        // Until the first list arrives, the empty view is hidden and the clear button visible,
        // because passing false to setRecyclerVisible shows the button.
        setEmptyVisible(false);
        setRecyclerVisible(false);
    }

    /**
     * The detail screen gets no arguments: the chosen image reaches it only through AppConfig's
     * current image, which is set before navigating. A navigation failure becomes a network-error
     * message.
     */
    public final void openHistoryItem(HistoryModel model) {
        if (model == null) return;
        try {
            ImageMGModel image = ModelConverter.getInstance().toImageModelFromHistory(model);
            AppConfig.getInstance().setCurrentImage(image);
            NavHostFragment.findNavController(this).navigate(R.id.detailFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            showMessage(getString(R.string.network_error));
        }
    }

    public final void observePadding() {
        if (getActivity() == null) return;
        if (binding == null) return;
        if (viewModel != null) {
            viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
        }
    }

    /**
     * Toggles only the clear button, with inverted sense: true hides it and false shows it.
     */
    public final void setRecyclerVisible(boolean visible) {
        if (binding == null) return;
        binding.btnClear.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the empty view's space in the layout.
     */
    public final void setEmptyVisible(boolean visible) {
        if (binding == null) return;
        binding.emptyView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBookmarkBinding.inflate(inflater, container, false);
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later callbacks see the null binding and skip their view work.
        binding = null;
    }
}
