/*
 * Inflates layout/live_wallpapers and keeps its title, list, back button and content container as
 * public fields, found once at inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/live_wallpapers.
 */
public final class LiveWallpapersBinding {
    private final View rootView;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final View backButton;
    public final View contentLayout;

    private LiveWallpapersBinding(View rootView) {
        this.rootView = rootView;
        // Only titleText is typed beyond View, so its text can be set directly. An id absent from
        // the layout leaves its field null, and using that field throws.
        this.titleText = rootView.findViewById(R.id.title_text);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
    }

    public static LiveWallpapersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent, so rootView and every lookup
        // would refer to the parent.
        return new LiveWallpapersBinding(inflater.inflate(R.layout.live_wallpapers, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
