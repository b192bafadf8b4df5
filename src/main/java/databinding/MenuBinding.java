/*
 * Inflates layout/menu and keeps its back button, the four action buttons, the content container
 * and the version label as public fields, each looked up once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/menu.
 */
public final class MenuBinding {
    private final View rootView;
    public final View contentLayout;
    public final View backButton;
    public final View feedbackButton;
    public final View rateButton;
    public final View requestAnimeButton;
    public final View privacyButton;
    public final TextView versionText;

    /**
     * The buttons are plain Views, which is enough for click listeners. versionText is a TextView
     * so the version string can be written into it. An id missing from the layout leaves its field
     * null.
     */
    private MenuBinding(View rootView) {
        this.rootView = rootView;
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.feedbackButton = rootView.findViewById(R.id.feedback_button);
        this.rateButton = rootView.findViewById(R.id.rate_button);
        this.requestAnimeButton = rootView.findViewById(R.id.request_anime_button);
        this.privacyButton = rootView.findViewById(R.id.privacy_button);
        this.versionText = rootView.findViewById(R.id.version_text);
    }

    public static MenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate returns parent, so getRoot would give the parent
        // rather than this layout's root.
        return new MenuBinding(inflater.inflate(R.layout.menu, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
