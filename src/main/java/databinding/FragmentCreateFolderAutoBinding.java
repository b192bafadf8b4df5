/*
 * Inflates layout/fragment_create_folder_auto and keeps its top bar, title, back and create
 * buttons and list as public fields, each found once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_create_folder_auto.
 */
public final class FragmentCreateFolderAutoBinding {
    private final View rootView;
    public final View topContainer;
    public final View btnBack;
    public final TextView tvTitle;
    public final View btnCreateFolder;
    public final RecyclerView recyclerView;

    /**
     * Fields are assigned only in this constructor, so each lookup runs once per inflation. An id
     * the layout lacks leaves that field null, and using it throws NullPointerException.
     */
    private FragmentCreateFolderAutoBinding(View rootView) {
        this.rootView = rootView;
        this.topContainer = rootView.findViewById(R.id.top_container);
        this.btnBack = rootView.findViewById(R.id.btn_back);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.btnCreateFolder = rootView.findViewById(R.id.btn_create_folder);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public static FragmentCreateFolderAutoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater hands back parent, and rootView would be that
        // parent instead of this layout.
        return new FragmentCreateFolderAutoBinding(inflater.inflate(R.layout.fragment_create_folder_auto, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
