/*
 * Inflates layout/fragment_store_all and keeps its title, list, back button and container as
 * public fields, found once at inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_store_all.
 */
public final class FragmentStoreAllBinding {
    private final View rootView;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final View backButton;
    public final View container;

    private FragmentStoreAllBinding(View rootView) {
        this.rootView = rootView;
        // findViewById searches the whole inflated subtree. An id the layout lacks gives a null
        // field, and the first use of that field throws.
        this.titleText = rootView.findViewById(R.id.title_text);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.container = rootView.findViewById(R.id.container);
    }

    public static FragmentStoreAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate hands back parent, so getRoot would not be this
        // layout's own root.
        return new FragmentStoreAllBinding(inflater.inflate(R.layout.fragment_store_all, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
