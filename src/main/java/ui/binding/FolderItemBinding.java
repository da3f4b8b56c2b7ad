/*
 * Binds the views of one folder row. The inflate method creates the row from its layout, and bind
 * collects the description, divider, image and title children by id, returning an object whose
 * fields point at those views. A missing child ends binding with a NullPointerException that names
 * the absent id, taken from whichever lookup failed first.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lorlezo.R;
import com.google.android.material.divider.MaterialDivider;

public final class FolderItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final MaterialDivider divider;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final TextView tvTitle;

    public FolderItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc,
            @NonNull MaterialDivider divider, @NonNull ImageView ivImage,
            @NonNull LinearLayout layoutContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
        this.divider = divider;
        this.ivImage = ivImage;
        this.layoutContent = layoutContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FolderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FolderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The returned root belongs to parent only when
        // attachToParent is true, and in that case parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.adapter_image_selector_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FolderItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Lookup order is desc, divider, image, then title. With desc present and divider absent,
        // the exception names R.id.divider and no later id is tried.
        missingId: {
            id = R.id.desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.divider;
            MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            // This cast sits among the lookups but does not assign id, so a ClassCastException
            // here carries no resource name.
            LinearLayout layoutContent = (LinearLayout) rootView;

            id = R.id.title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new FolderItemBinding((LinearLayout) rootView, tvDesc, divider, ivImage,
                    layoutContent, tvTitle);
        }
        // getResourceName turns the int id into its package:type/entry string, which is appended
        // to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
