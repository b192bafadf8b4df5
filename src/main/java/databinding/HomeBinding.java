/*
 * Inflates layout/home, the main screen with a banner, a row of shortcut buttons, three tab labels
 * and a ViewPager2 for the tab pages. Each view is found once and kept as a public field, so the
 * screen can wire clicks and swap pages without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/home.
 */
public final class HomeBinding {
    private final View rootView;
    public final View recommendButton;
    public final ImageView bannerImage;
    public final TextView descriptionText;
    public final View discoverButton;
    public final View liveButton;
    public final View categoriesButton;
    public final View favoritesButton;
    public final View trendButton;
    public final TextView newTab;
    public final TextView trendTab;
    public final TextView categoriesTab;
    public final ViewPager2 viewPager;

    private HomeBinding(View rootView) {
        this.rootView = rootView;
        this.recommendButton = rootView.findViewById(R.id.recommend_button);
        // Typed ImageView so a banner picture can be loaded into it directly. descriptionText is
        // typed TextView for the same reason.
        this.bannerImage = rootView.findViewById(R.id.banner_image);
        this.descriptionText = rootView.findViewById(R.id.description_text);
        this.discoverButton = rootView.findViewById(R.id.discover_button);
        this.liveButton = rootView.findViewById(R.id.live_button);
        this.categoriesButton = rootView.findViewById(R.id.categories_button);
        this.favoritesButton = rootView.findViewById(R.id.favorites_button);
        this.trendButton = rootView.findViewById(R.id.trend_button);
        // The three tabs are TextViews so each label can be restyled from code, for example to
        // mark the selected tab while viewPager changes page.
        this.newTab = rootView.findViewById(R.id.new_tab);
        this.trendTab = rootView.findViewById(R.id.trend_tab);
        this.categoriesTab = rootView.findViewById(R.id.categories_tab);
        // Typed ViewPager2 so callers can set its adapter and listen for page changes without a
        // cast. A missing id leaves it null.
        this.viewPager = rootView.findViewById(R.id.view_pager);
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate returns parent, so rootView and every lookup would
        // belong to the parent's tree.
        return new HomeBinding(inflater.inflate(R.layout.home, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
