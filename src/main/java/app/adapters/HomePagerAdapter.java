/*
 * Supplies a ViewPager2 with one page per HomeTab constant, building a new fragment whenever the
 * pager asks for a position.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.model.HomeTab;

import wallpaper.hinhnen.anime.animewallpapers.fragment.PageCategoriesFragment;
import wallpaper.hinhnen.anime.animewallpapers.fragment.PageNewFragment;
import wallpaper.hinhnen.anime.animewallpapers.fragment.PageTrendFragment;

public class HomePagerAdapter extends FragmentStateAdapter {

    public HomePagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Negative positions, and any position whose tab matches none of the three checks below,
        // fall back to PageNewFragment.
        if (position < 0) {
            return new PageNewFragment();
        }
        HomeTab tab = HomeTab.fromValue(position);
        if (tab == HomeTab.KEY_NEW_VIEW) {
            return new PageNewFragment();
        } else if (tab == HomeTab.KEY_CATEGORIES_VIEW) {
            return new PageCategoriesFragment();
        } else if (tab == HomeTab.KEY_TREND_VIEW) {
            return new PageTrendFragment();
        } else {
            return new PageNewFragment();
        }
    }

    @Override
    public int getItemCount() {
        // The page count follows the HomeTab enum, so a new constant adds a page that uses the
        // fallback until a branch handles it.
        return HomeTab.values().length;
    }
}
