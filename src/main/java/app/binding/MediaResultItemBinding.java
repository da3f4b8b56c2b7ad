/*
 * Binds the adapter_item_media_result layout: a LinearLayout root with a preview view, title,
 * description and a more button. The inflate overloads feed bind, which finds the four children by
 * ID before building the binding. A missing child stops construction with an exception naming its
 * ID.
 */
package app.binding;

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

import com.github.garsario.R;
import com.github.garsario.common.widget.MediaPreviewView;

/**
 * ViewBinding 实现类
 */
public final class MediaResultItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView moreBtn;

    @NonNull
    public final MediaPreviewView previewView;

    @NonNull
    public final TextView title;

    /**
     * Arguments follow bind's lookup order. title and desc are both TextView, so exchanging them
     * compiles but swaps the displayed texts.
     */
    public MediaResultItemBinding(@NonNull LinearLayout root, @NonNull TextView desc,
            @NonNull ImageView moreBtn, @NonNull MediaPreviewView previewView,
            @NonNull TextView title) {
        this.root = root;
        this.desc = desc;
        this.moreBtn = moreBtn;
        this.previewView = previewView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MediaResultItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaResultItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the LinearLayout root rather than parent; attaching is
        // done separately below.
        View root = inflater.inflate(R.layout.adapter_item_media_result, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaResultItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each lookup first stores its ID in id. A null result breaks to the code after the block,
        // where that ID is reported; success returns from inside the block.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.moreBtn;
            ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
            if (moreBtn == null) {
                break missingId;
            }

            id = R.id.previewView;
            MediaPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException for a root of another type.
            return new MediaResultItemBinding((LinearLayout) rootView, desc, moreBtn, previewView,
                    title);
        }
        // Resolves the last ID attempted to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
