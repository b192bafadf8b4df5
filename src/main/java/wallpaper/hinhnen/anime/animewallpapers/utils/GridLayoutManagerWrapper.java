/*
 * A GridLayoutManager that turns off predictive item animations and catches
 * IndexOutOfBoundsException and IllegalArgumentException thrown while laying out children, logging
 * the message instead of letting it reach RecyclerView.
 */
package wallpaper.hinhnen.anime.animewallpapers.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.LogHelper;

public class GridLayoutManagerWrapper extends GridLayoutManager {
public GridLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
}

public GridLayoutManagerWrapper(Context context, int spanCount) {
    super(context, spanCount);
}

public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
}

@Override
public boolean supportsPredictiveItemAnimations() {
    // Returning false tells RecyclerView not to run the pre-layout pass used for predictive
    // animations, so adapter changes are laid out in a single pass.
    return false;
}

@Override
public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
        // If super throws one of the two caught types, that layout pass stops where it got to; any
        // other exception still propagates.
        super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException  | IllegalArgumentException e) {
        // Log inconsistent layout state instead of crashing
        LogHelper.getInstance().logMessage("error girdLayout:"+e.getMessage());
    }
}
}
