/*
 * Binds the filename field and the close icon of a dialog_compress_confirm layout under a
 * LinearLayout root. inflate builds the tree and passes it to bind, which looks up both children
 * and fails fast if either is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogCompressConfirmBinding implements ViewBinding {
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final EditText filenameEdit;
    @NonNull
    public final LinearLayout rootView;

    public DialogCompressConfirmBinding(@NonNull LinearLayout rootView, @NonNull EditText filenameEdit, @NonNull ImageView closeIcon) {
        this.rootView = rootView;
        this.filenameEdit = filenameEdit;
        this.closeIcon = closeIcon;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogCompressConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCompressConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here the parent only informs the root's layout params. Attaching requires attachToParent
        // true, and then a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_compress_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCompressConfirmBinding bind(@NonNull View rootView) {
        // edit_filename is checked before iv_close, and i is switched to iv_close only after the
        // field is found. So a missing field is reported even when the icon is missing too.
        int i = R.id.edit_filename;
        EditText filenameEdit = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit_filename);
        if (filenameEdit != null) {
            i = R.id.iv_close;
            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_close);
            if (closeIcon != null) {
                // The cast to LinearLayout fails if the layout root is another type.
                return new DialogCompressConfirmBinding((LinearLayout) rootView, filenameEdit, closeIcon);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
