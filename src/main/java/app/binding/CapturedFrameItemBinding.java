/*
 * Binds the item_captured_frame layout: a FrameLayout root with a card, a frame image, a preview
 * image and a delete button. inflate builds the tree and calls bind, which finds the four children
 * by ID and fails with the ID of the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * ViewBinding 实现类
 */
public final class CapturedFrameItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ShapeableImageView deleteButton;

    @NonNull
    public final ImageView frameImage;

    @NonNull
    public final ShapeableImageView previewImage;

    /**
     * Parameter order matches bind's lookup order. The two ShapeableImageView arguments,
     * deleteButton and previewImage, compile in either order, so swapping them goes unnoticed.
     */
    public CapturedFrameItemBinding(@NonNull FrameLayout root, @NonNull MaterialCardView cardView,
            @NonNull ShapeableImageView deleteButton, @NonNull ImageView frameImage,
            @NonNull ShapeableImageView previewImage) {
        this.root = root;
        this.cardView = cardView;
        this.deleteButton = deleteButton;
        this.frameImage = frameImage;
        this.previewImage = previewImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static CapturedFrameItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CapturedFrameItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the FrameLayout root itself while letting parent supply layout
        // params. The manual addView below performs the attach.
        View root = inflater.inflate(R.layout.item_captured_frame, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CapturedFrameItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // id tracks the ID currently being sought. Breaking out on a null lookup leaves it
        // pointing at the missing view, for example ivFrame if the card and delete button were
        // found but the frame image was not.
        missingId: {
            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            ShapeableImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.ivFrame;
            ImageView frameImage = ViewBindings.findChildViewById(rootView, id);
            if (frameImage == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            ShapeableImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, after all four
            // children were found.
            return new CapturedFrameItemBinding((FrameLayout) rootView, cardView, deleteButton,
                    frameImage, previewImage);
        }
        // The message carries the resource name of the missing ID, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
