/*
 * Gives typed access to the rename dialog's root LinearLayout, its TextInputEditText and the
 * TextInputLayout beside it. inflate and inflateAndAttach build the tree from the dialog layout
 * and pass it to bind. bind looks up both children by ID and throws a NullPointerException naming
 * the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogKitRenameBinding implements ViewBinding{

    public DialogKitRenameBinding(@NonNull LinearLayout root,
                                  @NonNull TextInputEditText editText,
                                  @NonNull TextInputLayout textInputLayout) {

        this.root = root;

        this.editText = editText;

        this.textInputLayout = textInputLayout;

    }

    @NonNull public final LinearLayout root;

    @NonNull public final TextInputEditText editText;

    @NonNull public final TextInputLayout textInputLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogKitRenameBinding bind(@NonNull View view) {

        int viewId;

        // editText is looked up before textInputLayout, so if both are missing the error names
        // editText; viewId keeps the failing ID for the message.
        viewId: {
            viewId = R.id.editText;
            TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(view, viewId);
            if (editText == null) break viewId;

            viewId = R.id.textInputLayout;
            TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, viewId);
            if (textInputLayout == null) break viewId;

            // The root is cast, not looked up, so a layout whose top view is not a LinearLayout
            // fails with ClassCastException.
            return new DialogKitRenameBinding(
                    (LinearLayout) view,
                    editText,
                    textInputLayout);
        }

        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static DialogKitRenameBinding inflate(@NonNull LayoutInflater inflater
                                                 ) {
        
        // Passing a null parent and false inflates a detached tree whose root gets no parent-based
        // layout parameters.
        return inflateAndAttach(inflater, null, false);
        
    }

    @NonNull
    public static DialogKitRenameBinding inflateAndAttach(@NonNull LayoutInflater inflater
                                                 , @Nullable ViewGroup parent, boolean attachToParent) {
        
        // parent is given only to resolve layout parameters. Attaching happens through addView, so
        // a true attachToParent requires a non-null parent.
        View view = inflater.inflate(R.layout.dialog_kit_rename, parent, false);
        
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
