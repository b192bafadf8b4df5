/*
 * Searches a list of entries fetched from a remote content server and opens the chosen entry in
 * the image screen. onCreateView inflates the layout and sets up a two-column grid and the input
 * listeners. bindViews then pushes the current keyword into AppViewModel and sends its
 * search-results LiveData to the adapter. initializeData fetches and activates Firebase Remote
 * Config, and only after that succeeds is the list loaded through SearchAllRepository and handed
 * to the view model. The keyword field is shared state: the text watcher writes it, and the
 * editor, focus and bindViews paths send it again as the query.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.ClickListener;
import app.helpers.KeyboardHelper;
import app.helpers.LogHelper;

import app.adapters.SearchAdapter;

import callbacks.Callback;

import com.google.android.gms.tasks.Task;

import java.util.List;

import viewmodel.AppViewModel;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.SearchAllRepository;
import wallpaper.hinhnen.anime.animewallpapers.models.SearchAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.GridLayoutManagerWrapper;

import databinding.FragmentSearchBinding;

public class SearchFragment extends BaseFragment<AppViewModel> {

    public FragmentSearchBinding binding;
    public SearchAdapter adapter;
    /**
     * Text last typed while the input had focus; releaseResources clears it, so a released
     * fragment starts again with an empty query.
     */
    public String keyword = "";
    /**
     * Lets only the first initializeData show the loading state; the remote config fetch still
     * runs on every call.
     */
    public boolean isLoaded = false;

    @Override
    public Class<AppViewModel> getViewModelClass() {
        return AppViewModel.class;
    }

    @Override
    public void bindViews(View view) {
        observePadding();

        // Without a view model neither the query nor the results observer is set, so the adapter
        // receives nothing.
        if (viewModel != null) {
            viewModel.setQuery(keyword);
            // The observer is tied to the view lifecycle owner, so LiveData drops it when the view
            // is destroyed.
            viewModel.getSearchResults().observe(getViewLifecycleOwner(), this::onSearchResults);
        }
    }

    @Override
    public void initializeData() {
        if (!isLoaded) {
            if (binding != null) {
                setLoading(true);
            }
            isLoaded = true;
        }

        fetchRemoteConfig();
    }

    @Override
    public void releaseResources() {
        keyword = "";

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    public final void fetchRemoteConfig() {
        // fetchAndActivate completes either way, so the complete listener sees both outcomes; on
        // failure the failure listener also runs, and showException runs alongside
        // handleTaskResult.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched)
                .addOnFailureListener(this::showException);
    }

    private void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            // Only when task.isSuccessful() is true. applyRemoteConfig runs before loadSearchResults reads
            // getContentServer from the same config.
            AppConfig.getInstance().applyRemoteConfig();
            loadSearchResults();
        } else {
            handleTaskResult(task);
        }
    }

    public final void loadSearchResults() {
        if (getActivity() == null) return;
        // The content server value comes from the config just activated and is passed to searchAll
        // as the request body.
        String dataBody = AppConfig.getInstance().getContentServer();
        SearchAllRepository.getInstance(getActivity().getApplicationContext()).searchAll(dataBody, new Callback<>() {
            @Override
            public void onSuccess(@NonNull SearchAndCountSQLModel result) {
                List<SearchMGModel> searchMGModelList = result.dataResponse;
                // A non-empty list is cached in AppConfig; an empty one shows a message, but only
                // while the fragment is attached, because getString needs a context.
                if (searchMGModelList.size() > 0) {
                    AppConfig.getInstance().saveSearchList(searchMGModelList);
                } else if (isAdded()) {
                    showMessage(getString(R.string.empty_list));
                }
                // The list goes to the view model whether or not it is empty.
                if (viewModel != null) {
                    viewModel.setSearchList(searchMGModelList);
                }

                // Whichever repository callback runs, it clears the loading state.
                setLoading(false);
            }

            @Override
            public void onError(@NonNull Exception exception) {
                setLoading(false);
            }
        });
    }

    public final void setupClickListeners() {
        if (adapter != null) {
            // Taps on result items go to openSearchResult.
            adapter.setClickListener(this::openSearchResult);
        }

        if (binding == null) return;

        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (getActivity() != null) {
                    // Hides the keyboard first, then hands back navigation to the activity.
                    KeyboardHelper.getInstance().hideKeyboard(getActivity());

                    getActivity().onBackPressed();
                }
            }
        });
    }

    public final void setupEditorAction() {
        if (binding == null) return;

        if (viewModel != null) {
            binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
                if (getActivity() != null) {
                    // The keyboard is hidden for any editor action, not only search.
                    KeyboardHelper.getInstance().hideKeyboard(getActivity());
                }
                // Only a search action with a non-blank keyword submits. setText fires
                // afterTextChanged while the field still has focus, and clearFocus then stops
                // later text changes from touching keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && AppUtils.getInstance().isNotBlank(keyword)) {
                    binding.searchInput.setText(keyword);
                    binding.searchInput.clearFocus();

                    updateViewModelQuery(keyword);
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            });
        }
    }

    public final void setupFocusListener() {
        if (binding == null) return;

        binding.searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus sends the stored keyword as the query again and opens the keyboard.
            if (hasFocus && viewModel != null) {
                updateViewModelQuery(keyword);
            }
            if (hasFocus && getActivity() != null) {
                KeyboardHelper.getInstance().showKeyboard(getActivity());
            }
        });
    }

    public final void setupTextWatcher() {
        if (binding == null) return;

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while focused count, so text set without focus leaves keyword
                // and the query unchanged. Typing a and then n sends the queries a and an in turn.
                if (binding.searchInput.isFocused()) {
                    keyword = s.toString();
                    updateViewModelQuery(keyword);
                }
            }
        });
    }

    public final void onSearchResults(List<SearchMGModel> searchMGModels) {
        // Null emissions are ignored and leave the adapter's current items as they are.
        if (searchMGModels == null) return;
        LogHelper.getInstance().logMessage("Size:"+searchMGModels.size());
        adapter.setItems(searchMGModels);
    }

    public final void updateViewModelQuery(String query) {
        if (viewModel != null) {
            viewModel.setQuery(query);
        }
    }

    public final void setupRecyclerView() {
        if (getActivity() == null) return;
        if (binding == null) return;

        // An existing adapter is reused when the view is recreated, rather than replaced.
        adapter = (adapter == null ) ? new SearchAdapter(this) : adapter;

        // Two spans, so results show two per row.
        GridLayoutManagerWrapper manager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 2);

        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);

        // Listeners are attached only after the adapter exists, because setupClickListeners needs
        // it for item clicks.
        setupClickListeners();

        setupEditorAction();

        setupFocusListener();

        setupTextWatcher();
    }

    public void openSearchResult(SearchMGModel searchMGModel) {
        if (searchMGModel == null) return;
        try {
            // Tạo Bundle và thêm dữ liệu
            Bundle bundle = new Bundle();
            // The name serves as both the header text and the lookup id; the image total and the
            // viAlbOrTag value travel with it.
            bundle.putString("_name_show_header", searchMGModel.nameSearch);
            bundle.putString("_id_call", searchMGModel.nameSearch);
            bundle.putInt("_total", searchMGModel.totalImg);
            bundle.putInt("_is_alb_tg", searchMGModel.viAlbOrTag);

            // Điều hướng và truyền dữ liệu
            NavHostFragment.findNavController(SearchFragment.this).navigate(R.id.imageFragment, bundle);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // findNavController throws IllegalStateException when no NavController is found, and
            // navigate throws IllegalArgumentException for an unknown destination; both show an
            // error message instead.
            showMessage(getString(R.string.error_empty));
        }
    }

    public final void observePadding() {
        if (getActivity() == null) return;

        // Padding is observed only when both the binding and the view model exist.
        if (binding != null && viewModel != null) {
            viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopPadding);
        }
    }

    private void applyTopPadding(Integer topPadding) {
        // Only the top padding is set; left, right and bottom become 0.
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
        // The binding must exist before setupRecyclerView runs, because that method returns early
        // without it.
        binding = FragmentSearchBinding.inflate(inflater, container, false);

        setupRecyclerView();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding set to null, the setup methods return early once the view is gone.
        binding = null;
    }
}
