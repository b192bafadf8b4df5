/*
 * Inflates layout/image_list, whose only control is a RecyclerView, and keeps that view as a
 * public field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/image_list.
 */
public final class ImageListBinding {
    private final View rootView;
    public final RecyclerView imageList;

    private ImageListBinding(View rootView) {
        this.rootView = rootView;
        // A missing id leaves imageList null, and using it then throws NullPointerException.
        this.imageList = rootView.findViewById(R.id.image_list);
    }

    public static ImageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate returns parent instead of this layout's root.
        return new ImageListBinding(inflater.inflate(R.layout.image_list, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
