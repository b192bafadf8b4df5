/*
 * Inflates layout/fragment_zoom_image and keeps its image, back button and container as public
 * fields, each looked up once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/fragment_zoom_image.
 */
public final class FragmentZoomImageBinding {
    private final View rootView;
    public final ImageView imageView;
    public final View backButton;
    public final View container;

    private FragmentZoomImageBinding(View rootView) {
        this.rootView = rootView;
        // Typed ImageView so callers can load a picture straight into it. A missing id makes it
        // null.
        this.imageView = rootView.findViewById(R.id.image_view);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.container = rootView.findViewById(R.id.container);
    }

    public static FragmentZoomImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent, and rootView becomes the
        // parent.
        return new FragmentZoomImageBinding(inflater.inflate(R.layout.fragment_zoom_image, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
