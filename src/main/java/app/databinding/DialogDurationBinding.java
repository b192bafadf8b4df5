/*
 * Inflates the duration dialog's layout and finds its duration field and its cancel and confirm
 * buttons once, so a dialog reads them as fields; getRoot is the view to set as the dialog's
 * content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/dialog_duration.
 */
public final class DialogDurationBinding {
    private final View rootView;
    public final EditText edtDuration;
    public final View btnCancel;
    public final View btnConfirm;

    /**
     * Each lookup gives null when the inflated tree has no view with that id.
     */
    private DialogDurationBinding(View rootView) {
        this.rootView = rootView;
        this.edtDuration = rootView.findViewById(R.id.edt_duration);
        this.btnCancel = rootView.findViewById(R.id.btn_cancel);
        this.btnConfirm = rootView.findViewById(R.id.btn_confirm);
    }

    public static DialogDurationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DialogDurationBinding(inflater.inflate(R.layout.dialog_duration, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
