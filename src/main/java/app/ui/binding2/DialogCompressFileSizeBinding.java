/*
 * Binds the five child views of a dialog_compress_file_size layout under a LinearLayout root: a
 * size input with its layout, a container layout, a switch and a label. The inflate methods create
 * the tree and delegate to bind. bind looks up the children in a set order and throws on the first
 * that is missing, so no returned field is null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogCompressFileSizeBinding implements ViewBinding {
    @NonNull
    public final SwitchMaterial fastSwitch;
    @NonNull
    public final TextView fastText;
    /**
     * A nested LinearLayout found by the mail_container ID; only its presence and its type are
     * checked.
     */
    @NonNull
    public final LinearLayout mailContainer;
    @NonNull
    public final TextInputEditText sizeEdit;
    @NonNull
    public final TextInputLayout sizeLayout;
    @NonNull
    public final LinearLayout rootView;

    /**
     * The constructor only stores references and does not check them, so direct callers must pass
     * non-null views themselves.
     */
    public DialogCompressFileSizeBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText sizeEdit, @NonNull TextInputLayout sizeLayout, @NonNull LinearLayout mailContainer, @NonNull SwitchMaterial fastSwitch, @NonNull TextView fastText) {
        this.rootView = rootView;
        this.sizeEdit = sizeEdit;
        this.sizeLayout = sizeLayout;
        this.mailContainer = mailContainer;
        this.fastSwitch = fastSwitch;
        this.fastText = fastText;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogCompressFileSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCompressFileSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment happens only through addView when attachToParent is true, so parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.dialog_compress_file_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCompressFileSizeBinding bind(@NonNull View rootView) {
        // The order is edit_size, edit_size_layout, mail_container, sm_fast, tv_fast. i always
        // names the lookup in progress, so if the first three succeed and sm_fast is absent, the
        // message names sm_fast.
        int i = R.id.edit_size;
        TextInputEditText sizeEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.edit_size);
        if (sizeEdit != null) {
            i = R.id.edit_size_layout;
            TextInputLayout sizeLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.edit_size_layout);
            if (sizeLayout != null) {
                i = R.id.mail_container;
                LinearLayout mailContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.mail_container);
                if (mailContainer != null) {
                    i = R.id.sm_fast;
                    SwitchMaterial fastSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, R.id.sm_fast);
                    if (fastSwitch != null) {
                        i = R.id.tv_fast;
                        TextView fastText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_fast);
                        if (fastText != null) {
                            // The casts throw ClassCastException if any ID, or the root, maps to a
                            // different widget type.
                            return new DialogCompressFileSizeBinding((LinearLayout) rootView, sizeEdit, sizeLayout, mailContainer, fastSwitch, fastText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
