/*
 * Shows the folders stored under the configured folder path as a two-column grid, below a header
 * and a tutorial sentence with a tappable phrase. onCreateView inflates the binding and runs
 * setupRecycler, which builds the texts, creates or reuses the adapter and wires the listeners.
 * bindViews starts the inset observer and the folder-list observer. Each emitted list goes through
 * setItems to the adapter and the empty label, and a tapped folder opens the folder screen.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppConfig;
import app.helpers.AppHelper;
import app.helpers.AppUtils;
import app.helpers.ClickListener;

import config.AuthHelper;

import java.util.List;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.GridLayoutManagerWrapper;

import app.adapters.FolderAdapter;

import databinding.FragmentFolderAutoBinding;

public class FolderAutoFragment extends BaseFragment<AppViewModel> {

    /**
     * Null outside the span from onCreateView to onDestroyView, which is why the view methods
     * return early on null.
     */
    public FragmentFolderAutoBinding binding;
    public FolderAdapter adapter;

    /**
     * A null or empty list is still handed to the adapter and makes the empty label visible; any
     * other list makes the label invisible.
     */
    private void setItems(List<FolderAutoTableModel> items) {
        if (adapter != null) {
            adapter.submitList(items);
        }
        setEmptyVisible(items == null || items.isEmpty());
    }

    private void setTopPadding(Integer padding) {
        binding.header.setPadding(0, padding, 0, 0);
    }

    @Override
    public void initializeData() {
        // Khong can khoi tao them
    }

    @Override
    public void releaseResources() {
        // Nulling the adapter after release makes the next setupRecycler build a new adapter
        // instead of reusing the released one.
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
        loadFolderList();
    }

    /**
     * setupRecycler calls this last, once the adapter exists; the folder click is wired before the
     * binding check, so it is set even when there is no view.
     */
    public final void setupListeners() {
        if (adapter != null) {
            adapter.setClickListener(this::openFolder);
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

    /**
     * Observes with the view lifecycle, so updates stop once the view is destroyed.
     */
    public final void loadFolderList() {
        if (getActivity() == null) return;
        String folderPath = AppConfig.getInstance().getFolderPath(getContext());
        if (viewModel != null) {
            viewModel.getFolders(folderPath).observe(getViewLifecycleOwner(), this::setItems);
        }
    }

    /**
     * Builds the sentence by inserting the your_device_folder phrase into the format string, then
     * makes that phrase an underlined, tappable span.
     */
    public final void setupTutorialText() {
        if (binding == null) return;
        String partColor = getString(R.string.your_device_folder);
        String textAll = String.format(getString(R.string.folder_change_wallpaper_automatically), partColor);
        SpannableString sb = new SpannableString(textAll);
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getActivity() != null) {
                    // The link is looked up by key on each tap, not when the text is built.
                    String linkTutorial = AuthHelper.getInstance().getString("lvid_tutorial_auto_animewallpapers");
                    AppHelper.getInstance().openLink(linkTutorial, getActivity());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Only the first occurrence is spanned, and only when both strings are non-blank and the
        // sentence contains the phrase; for example, a 6-character phrase found at index 10 spans
        // 10 to 16, end exclusive.
        if (AppUtils.getInstance().isNotBlank(partColor) && AppUtils.getInstance().isNotBlank(textAll) && textAll.contains(partColor)) {
            sb.setSpan(click, textAll.indexOf(partColor), textAll.indexOf(partColor) + partColor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (binding == null) return;
        binding.tvTutorial.setText(sb);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the tap colour.
        binding.tvTutorial.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvTutorial.setHighlightColor(Color.TRANSPARENT);
    }

    public final void setupRecycler() {
        if (binding == null) return;
        setupTutorialText();
        binding.tvDescription.setText(getString(R.string.tap_on_the_folder_below));
        binding.tvEmpty.setText(getString(R.string.not_data));
        RecyclerView rv = binding.recyclerView;
        adapter = (adapter == null) ? new FolderAdapter(this) : adapter;
        // Every position takes one of the two spans, so positions 0 and 1 share the first row and
        // positions 2 and 3 share the second.
        GridLayoutManager layoutManager = new GridLayoutManagerWrapper(rv.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        setupListeners();
    }

    /**
     * Passes idPin and pinName as arguments. A navigation failure is swallowed and shown as a
     * network-error toast, but only when the host is MainActivity.
     */
    public final void openFolder(FolderAutoTableModel folder) {
        if (folder == null) return;
        try {
            Bundle b = new Bundle();
            b.putString("idPin", folder.idPin);
            b.putString("pinName", folder.pinName);
            NavHostFragment.findNavController(this).navigate(R.id.folderFragment, b);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.network_error));
            }
        }
    }

    /**
     * Needs an activity and a live binding; each inset value becomes the header's top padding.
     */
    public final void observePadding() {
        if (getActivity() == null) return;
        if (binding == null) return;
        if (viewModel != null) {
            viewModel.getTopInset().observe(getViewLifecycleOwner(), this::setTopPadding);
        }
    }

    /**
     * INVISIBLE keeps the label's space in the layout.
     */
    public final void setEmptyVisible(boolean visible) {
        if (binding == null) return;
        binding.tvEmpty.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFolderAutoBinding.inflate(inflater, container, false);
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
