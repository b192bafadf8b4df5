/*
 * Inflates the detail fragment's layout and maps its title, back and page buttons, image list and
 * header container onto fields named for the week screen, so that screen can use this layout
 * without its own lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_detail under the names the week screen uses.
 */
public final class FragmentDetailBinding {
    private final View rootView;
    public final TextView tvHeaderName;
    public final View btnBack;
    public final View btnSelectPage;
    public final RecyclerView recyclerImages;
    public final View layoutHeader;

    private FragmentDetailBinding(View rootView) {
        this.rootView = rootView;
        // Fields and ids are named differently; an id renamed in layout/fragment_detail must be
        // renamed in these lookups too, or the field is null.
        this.tvHeaderName = rootView.findViewById(R.id.title_text);
        this.btnBack = rootView.findViewById(R.id.back_button);
        this.btnSelectPage = rootView.findViewById(R.id.page_button);
        this.recyclerImages = rootView.findViewById(R.id.recycler_view);
        this.layoutHeader = rootView.findViewById(R.id.content_layout);
    }

    public static FragmentDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentDetailBinding(inflater.inflate(R.layout.fragment_detail, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
