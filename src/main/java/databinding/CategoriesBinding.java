/*
 * Inflates layout/categories, looks up its search controls and two RecyclerViews once, and keeps
 * them as public fields for the screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/categories.
 */
public final class CategoriesBinding {
    private final View rootView;
    public final View searchView;
    public final View searchButton;
    public final RecyclerView albumList;
    public final RecyclerView weekList;

    /**
     * Each field is a findViewById on the inflated tree. An id missing from the layout leaves its
     * field null, and a later use of that field throws.
     */
    private CategoriesBinding(View rootView) {
        this.rootView = rootView;
        this.searchView = rootView.findViewById(R.id.search_view);
        this.searchButton = rootView.findViewById(R.id.search_button);
        this.albumList = rootView.findViewById(R.id.album_list);
        this.weekList = rootView.findViewById(R.id.week_list);
    }

    public static CategoriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent instead of the layout's own
        // root. rootView is then the parent, and every lookup searches the parent's tree.
        return new CategoriesBinding(inflater.inflate(R.layout.categories, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
