/*
 * Binds an image-preview item made of one ImageView under a FrameLayout root. inflate creates the
 * item and optionally attaches it, and bind finds the image by ID and wraps it with the root, or
 * throws naming the ID when the image is absent.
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

public final class ItemImagePreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivImage;

  public ItemImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImage) {
    this.root = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required child, the search stops either at that child's lookup or at a
   * successful return.
   */
  @NonNull
  public static ItemImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's children, so the image must be a descendant of the
      // root rather than the root itself.
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The cast happens only after the image is found; a root that is not a FrameLayout throws
      // ClassCastException.
      return new ItemImagePreviewBinding((FrameLayout) rootView, ivImage);
    }
    // Reached only when ivImage is missing, so the message always names ivImage by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
