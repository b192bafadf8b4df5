/*
 * Inflates layout/fragment_bookmark for both the bookmark and history screens. It finds each
 * control once and exposes it as a public field, so both screens share one set of ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_bookmark, shared by the bookmark and history screens. They call the header
 * topContainer and header; each has its own empty text (tvEmptyList, emptyView).
 */
public final class FragmentBookmarkBinding {
    private final View rootView;
    public final View topContainer;
    public final View header;
    public final View btnBack;
    public final TextView tvTitle;
    public final View btnClear;
    public final RecyclerView recyclerView;
    public final TextView tvEmptyList;
    public final View emptyView;
    public final View loadingView;

    private FragmentBookmarkBinding(View rootView) {
        this.rootView = rootView;
        this.topContainer = rootView.findViewById(R.id.top_container);
        // header is the same View object as topContainer, not a second lookup. A change made
        // through one name, such as padding, shows through the other.
        this.header = topContainer;
        this.btnBack = rootView.findViewById(R.id.btn_back);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.btnClear = rootView.findViewById(R.id.btn_clear);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        // Two empty-state views are looked up. tvEmptyList is a TextView whose message can be set;
        // emptyView is a plain View that is only shown or hidden. An id missing from the layout
        // leaves its field null.
        this.tvEmptyList = rootView.findViewById(R.id.tv_empty_list);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.loadingView = rootView.findViewById(R.id.loading_view);
    }

    public static FragmentBookmarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent, so rootView and every lookup
        // would refer to the parent's tree.
        return new FragmentBookmarkBinding(inflater.inflate(R.layout.fragment_bookmark, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
