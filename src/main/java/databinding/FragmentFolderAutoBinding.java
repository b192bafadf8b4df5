/*
 * Inflates layout/fragment_folder_auto and keeps its header, back button, three texts and folder
 * list as public fields, looked up once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_folder_auto.
 */
public final class FragmentFolderAutoBinding {
    private final View rootView;
    public final View header;
    public final View btnBack;
    public final TextView tvTutorial;
    public final TextView tvDescription;
    public final TextView tvEmpty;
    public final RecyclerView recyclerView;

    /**
     * The three TextViews can be filled from code. tvEmpty is the empty-state label next to
     * recyclerView. A missing id makes its field null, and touching it throws.
     */
    private FragmentFolderAutoBinding(View rootView) {
        this.rootView = rootView;
        this.header = rootView.findViewById(R.id.header);
        this.btnBack = rootView.findViewById(R.id.btn_back);
        this.tvTutorial = rootView.findViewById(R.id.tv_tutorial);
        this.tvDescription = rootView.findViewById(R.id.tv_description);
        this.tvEmpty = rootView.findViewById(R.id.tv_empty);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public static FragmentFolderAutoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate returns parent, so rootView and every lookup would
        // then come from the parent's tree.
        return new FragmentFolderAutoBinding(inflater.inflate(R.layout.fragment_folder_auto, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
