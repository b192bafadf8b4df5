/*
 * Inflates the main layout with no parent and binds the loading overlay found under its controls
 * id, so the activity can set the root as its content view and drive the overlay through controls.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/main: the navigation host and the loading overlay.
 */
public final class MainBinding {
    private final View rootView;
    public final MainControlsBinding controls;

    private MainBinding(View rootView) {
        this.rootView = rootView;
        this.controls = MainControlsBinding.bind(rootView.findViewById(R.id.controls));
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return new MainBinding(inflater.inflate(R.layout.main, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
