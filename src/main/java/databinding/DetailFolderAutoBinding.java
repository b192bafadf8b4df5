/*
 * Inflates layout/detail_folder_auto and holds, as public fields, its header controls, two
 * RecyclerViews, empty-state text and apply button. All of them are found once, at inflation.
 * Screens read the fields directly; nothing here refreshes or replaces them later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/detail_folder_auto.
 */
public final class DetailFolderAutoBinding {
    private final View rootView;
    public final View headerLayout;
    public final View backButton;
    public final TextView title;
    public final View deleteButton;
    public final RecyclerView settingsRecycler;
    public final TextView emptyText;
    public final RecyclerView imageRecycler;
    public final View applyButton;

    /**
     * title and emptyText are typed TextView so callers can set their text without a cast. The
     * rest are plain Views, which is enough for clicks and visibility. A missing id leaves its
     * field null.
     */
    private DetailFolderAutoBinding(View rootView) {
        this.rootView = rootView;
        this.headerLayout = rootView.findViewById(R.id.header_layout);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.title = rootView.findViewById(R.id.title);
        this.deleteButton = rootView.findViewById(R.id.delete_button);
        this.settingsRecycler = rootView.findViewById(R.id.settings_recycler);
        this.emptyText = rootView.findViewById(R.id.empty_text);
        this.imageRecycler = rootView.findViewById(R.id.image_recycler);
        this.applyButton = rootView.findViewById(R.id.apply_button);
    }

    public static DetailFolderAutoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing a parent with attachToParent false lets the parent supply layout params while
        // the caller attaches the view. With true, inflate returns parent, so rootView would be
        // the parent.
        return new DetailFolderAutoBinding(inflater.inflate(R.layout.detail_folder_auto, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
