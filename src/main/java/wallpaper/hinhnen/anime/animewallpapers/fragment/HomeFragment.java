/*
 * Shows the home screen: a banner, a description line, shortcut buttons that each navigate to
 * another destination, and a pager with three tab headers that follow the selected page.
 * onCreateView inflates the binding and wires the views. The pager's page-change callback sends
 * every page change, from a swipe or a tab tap, into selectTab, which clears the old header's
 * style and highlights the new one. currentPosition keeps the last highlighted tab between calls
 * so its header can be reset. onDestroyView clears the binding, which is why most methods that
 * touch views first check it for null.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.HomePagerAdapter;
import compat.ContextHelper;
import databinding.HomeBinding;
import app.helpers.AppUtils;
import app.helpers.ClickListener;
import app.model.HomeTab;
import viewmodel.AppViewModel;

import java.util.Locale;

import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;

public class HomeFragment extends BaseFragment<AppViewModel> {
    public HomeBinding binding;
    /**
     * Index of the tab whose header is styled as selected. It is -1 until selectTab first runs, so
     * the first call looks up HomeTab for -1 when it resets the previous header.
     */
    public int currentPosition = -1;
    public HomePagerAdapter pagerAdapter;
    /**
     * Written by the tab buttons and again by selectTab. After selectTab runs it holds the tab for
     * the selected page.
     */
    public HomeTab currentTab;

    @Override
    public void initializeData() {
        // Starts on KEY_NEW_VIEW. selectTab only styles that header and does not move the pager.
        currentTab = HomeTab.KEY_NEW_VIEW;
        selectTab(currentTab.getValue());
    }

    @Override
    public void releaseResources() {
        // Only these references are dropped here; the binding is cleared separately in
        // onDestroyView.
        pagerAdapter = null;
        currentTab = null;
    }

    @Override
    public Class getViewModelClass() {
        return AppViewModel.class;
    }

    /**
     * Places the recommend button below the top inset. topMargin is the observed inset plus the
     * margin_top_recommend dimension in pixels, truncated to int. For example, an inset of 24 and
     * a dimension of 16.5 px give 40. Passing the params back through setLayoutParams is what
     * makes the view lay out again with the new margin.
     */
    private void applyTopMargin(Integer topMarginDp) {
        if (binding.recommendButton.getLayoutParams() != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recommendButton.getLayoutParams();
            params.topMargin = topMarginDp + ((int) (binding.recommendButton.getResources().getDimension(R.dimen.margin_top_recommend)));
            binding.recommendButton.setLayoutParams(params);
        }
    }

    @Override
    public void bindViews(View view) {
        // Re-applies the recommend button margin each time the shared top inset changes, for as
        // long as the view lifecycle lasts.
        observeTopInset();
        // Assumes the host activity is MainActivity when it asks it for a review prompt.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).requestReviewIfNeeded();
        }
    }

    /**
     * Each button either moves the pager to a tab or navigates to another destination. The
     * description text and the trend button both open the trending destination.
     */
    public final void setClickListeners() {
        if (binding == null) {
            return;
        }
        binding.recommendButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                navigateToNewest();
            }
        });
        binding.descriptionText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                navigateToTrending();
            }
        });
        binding.trendButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                navigateToTrending();
            }
        });
        binding.newTab.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                selectNewTab();
            }
        });
        binding.trendTab.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                selectTrendTab();
            }
        });
        binding.categoriesTab.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                selectCategoriesTab();
            }
        });
        binding.discoverButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                navigateToDiscover();
            }
        });
        binding.liveButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                navigateToLive();
            }
        });
        binding.categoriesButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                navigateToCategories();
            }
        });
        binding.favoritesButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                navigateToFavorites();
            }
        });
    }

    /**
     * Builds the description by inserting the link text into the home_description template with
     * the default locale. The SpannableString carries no spans. The transparent highlight color
     * keeps a tap from leaving a visible highlight. The tap itself is handled by the click
     * listener that opens trending.
     */
    public final void setupDescription() {
        if (binding == null) {
            return;
        }
        String clickableText = getString(R.string.home_description_link);
        String descriptionText = String.format(Locale.getDefault(), getString(R.string.home_description), clickableText);
        SpannableString spannable = new SpannableString(descriptionText);
        binding.descriptionText.setText(spannable);
        binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.descriptionText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Needs an attached activity as well as the binding. The adapter is created with this fragment
     * as its owner.
     */
    public final void setupPager() {
        if (binding == null || getActivity() == null) {
            return;
        }
        pagerAdapter = new HomePagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager2 reports the new position here both for swipes and for setCurrentItem
                // calls from the tab buttons, so header styling is handled in one place.
                if (position < 0) {
                    return;
                }
                selectTab(position);
            }
        });
    }

    public final void setupViews() {
        if (binding == null) {
            return;
        }
        setupDescription();
        // Glide loads the bundled banner drawable into the image view, using the view's context.
        com.bumptech.glide.Glide.with(binding.bannerImage.getContext()).load(R.drawable.banner_home).into(binding.bannerImage);
        setupPager();
        setClickListeners();
    }

    /**
     * navigate throws IllegalArgumentException when the destination can't be reached from the
     * current one, and IllegalStateException when no NavController is found. Either one becomes an
     * error toast. This method shows the toast for any attached activity; the other navigate
     * methods show it only when the host is MainActivity.
     */
    public void navigateToDiscover() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.navigation_discover);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() == null) {
                return;
            }
            AppUtils.getInstance().showToast(getActivity(), getString(R.string.error_message));
        }
    }

    public void selectCategoriesTab() {
        if (binding == null) {
            return;
        }
        // setCurrentItem fires onPageSelected, and that runs selectTab to restyle the headers.
        currentTab = HomeTab.KEY_CATEGORIES_VIEW;
        binding.viewPager.setCurrentItem(currentTab.getValue());
    }

    public void navigateToCategories() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.navigation_categories_main);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.error_message));
            }
        }
    }

    public void navigateToLive() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.navigation_live);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.error_message));
            }
        }
    }

    public void navigateToNewest() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.navigation_recommend);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.error_message));
            }
        }
    }

    public void navigateToFavorites() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.navigation_favorites);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.error_message));
            }
        }
    }

    public void selectNewTab() {
        if (binding == null) {
            return;
        }
        currentTab = HomeTab.KEY_NEW_VIEW;
        binding.viewPager.setCurrentItem(currentTab.getValue());
    }

    public void navigateToTrending() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.navigation_trend);
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                AppUtils.getInstance().showToast(getActivity(), getString(R.string.error_message));
            }
        }
    }

    public void selectTrendTab() {
        if (binding == null) {
            return;
        }
        currentTab = HomeTab.KEY_TREND_VIEW;
        binding.viewPager.setCurrentItem(currentTab.getValue());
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
        viewModel.getTopInset().observe(getViewLifecycleOwner(), this::applyTopMargin);
    }

    /**
     * Resets the header for currentPosition, then highlights the header for position and records
     * it. For example, with currentPosition 0 and position 2, the tab with value 0 loses its
     * background and the tab with value 2 gains it. On the first call currentPosition is -1; if
     * fromValue returns null for it, updateTabStyle skips the reset.
     */
    public final void selectTab(int position) {
        if (position < 0) {
            return;
        }
        currentTab = HomeTab.fromValue(this.currentPosition);
        updateTabStyle(currentTab, false);
        currentTab = HomeTab.fromValue(position);
        updateTabStyle(currentTab, true);
        currentPosition = position;
    }

    /**
     * Only the background marks the selection. The text color comes from tab_text in both states,
     * and the background is bg_tab_selected when selected or null to remove it. A
     * Resources.NotFoundException from the lookups is caught before anything is set, so the header
     * stays as it was.
     */
    public final void updateTabStyle(HomeTab tabKey, boolean isSelected) {
        try {
            if (getContext() == null || tabKey == null) {
                return;
            }
            int selectedColor = ContextHelper.getColor(getContext(), R.color.tab_text);
            Drawable background = null;
            if (isSelected) {
                background = ContextHelper.getDrawable(getContext(), R.drawable.bg_tab_selected);
            }
            switch (tabKey) {
                case KEY_NEW_VIEW:
                    if (binding == null) {
                        return;
                    }
                    binding.newTab.setTextColor(selectedColor);
                    binding.newTab.setBackground(background);
                    break;
                case KEY_CATEGORIES_VIEW:
                    if (binding == null) {
                        return;
                    }
                    binding.categoriesTab.setTextColor(selectedColor);
                    binding.categoriesTab.setBackground(background);
                    break;
                case KEY_TREND_VIEW:
                    if (binding == null) {
                        return;
                    }
                    binding.trendTab.setTextColor(selectedColor);
                    binding.trendTab.setBackground(background);
                    break;
            }
        } catch (Resources.NotFoundException ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding has to exist before setupViews, because setupViews returns early without it.
        binding = HomeBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view. The null checks across this class guard calls
        // that arrive after this point.
        binding = null;
    }
}
