package app.helpers;

import android.view.View;

/**
 * A click listener whose handler is onViewClick.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
