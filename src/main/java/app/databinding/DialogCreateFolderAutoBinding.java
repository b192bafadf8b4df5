/*
 * Inflates the create-folder dialog's layout and looks up its name field and its cancel and
 * confirm buttons once, so callers read them as fields instead of searching the view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/dialog_create_folder_auto.
 */
public final class DialogCreateFolderAutoBinding {
    private final View rootView;
    public final EditText edtFolderName;
    public final View btnCancel;
    public final View btnConfirm;

    private DialogCreateFolderAutoBinding(View rootView) {
        this.rootView = rootView;
        this.edtFolderName = rootView.findViewById(R.id.edt_folder_name);
        this.btnCancel = rootView.findViewById(R.id.btn_cancel);
        this.btnConfirm = rootView.findViewById(R.id.btn_confirm);
    }

    /**
     * When attachToParent is true and parent is given, LayoutInflater returns parent itself, so
     * getRoot then gives the parent and the lookups search all of it.
     */
    public static DialogCreateFolderAutoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DialogCreateFolderAutoBinding(inflater.inflate(R.layout.dialog_create_folder_auto, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
