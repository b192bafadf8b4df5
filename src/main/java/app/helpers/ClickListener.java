/*
 * The chain runs onClick, onViewClick, onClicked, onViewClicked, then handleClick, which does
 * nothing; a subclass that overrides two links without calling super runs only the earlier one.
 */
package app.helpers;

import android.view.View;

/**
 * The app's click listener. Callers override whichever handler name they use; each name passes the
 * click on to the next, so exactly the overridden one runs.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public void onViewClick(View view) {
        onClicked(view);
    }

    public void onClicked(View view) {
        onViewClicked(view);
    }

    public void onViewClicked(View view) {
        handleClick(view);
    }

    public void handleClick(View view) {
    }
}
