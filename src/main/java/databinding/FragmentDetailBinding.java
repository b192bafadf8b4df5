/*
 * Inflates layout/fragment_detail and exposes its title, back and page buttons, list and content
 * container as public fields, found once at inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_detail under the names the album and tag screens use.
 */
public final class FragmentDetailBinding {
    private final View rootView;
    public final TextView titleText;
    public final View backButton;
    public final View pageButton;
    public final RecyclerView recyclerView;
    public final View contentLayout;

    /**
     * titleText is the only typed TextView, so a title can be set without a cast. The other
     * controls are plain Views, and any id missing from the layout leaves its field null.
     */
    private FragmentDetailBinding(View rootView) {
        this.rootView = rootView;
        this.titleText = rootView.findViewById(R.id.title_text);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.pageButton = rootView.findViewById(R.id.page_button);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
    }

    public static FragmentDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true makes inflate return parent, so getRoot would give the parent rather
        // than this layout's root.
        return new FragmentDetailBinding(inflater.inflate(R.layout.fragment_detail, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
