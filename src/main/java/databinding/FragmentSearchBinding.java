/*
 * Inflates layout/fragment_search and holds its input, result list, back button and container as
 * public fields, found once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_search.
 */
public final class FragmentSearchBinding {
    private final View rootView;
    public final EditText searchInput;
    public final RecyclerView recyclerView;
    public final View backButton;
    public final View container;

    private FragmentSearchBinding(View rootView) {
        this.rootView = rootView;
        // Typed EditText so callers can read the typed text and attach watchers without a cast. A
        // missing id leaves the field null.
        this.searchInput = rootView.findViewById(R.id.search_input);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.container = rootView.findViewById(R.id.container);
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent, and rootView would be that
        // parent.
        return new FragmentSearchBinding(inflater.inflate(R.layout.fragment_search, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
