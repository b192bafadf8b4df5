/*
 * Wraps a loading-overlay view that is already inflated, found under the controls id of the main
 * layout, and looks up its top and bottom bars, status text and action button; it offers bind
 * rather than inflate because it never creates its own views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/main_controls, the loading overlay.
 */
public final class MainControlsBinding {
    private final View rootView;
    public final View topControls;
    public final TextView statusText;
    public final View actionButton;
    public final View bottomControls;

    private MainControlsBinding(View rootView) {
        this.rootView = rootView;
        this.topControls = rootView.findViewById(R.id.top_controls);
        this.statusText = rootView.findViewById(R.id.status_text);
        this.actionButton = rootView.findViewById(R.id.action_button);
        this.bottomControls = rootView.findViewById(R.id.bottom_controls);
    }

    public static MainControlsBinding bind(View rootView) {
        return new MainControlsBinding(rootView);
    }

    public View getRoot() {
        return rootView;
    }
}
