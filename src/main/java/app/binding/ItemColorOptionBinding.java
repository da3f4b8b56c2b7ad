/*
 * Binds a color-option item whose FrameLayout root holds a color swatch and a check image. inflate
 * creates the item, attaches it only on request, and calls bind, which requires both children and
 * throws with the resource name of the first one missing.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemColorOptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ShapeableImageView ivColor;

  /**
   * Assigns the three references without checks; normally reached only through bind.
   */
  public ItemColorOptionBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ShapeableImageView ivColor) {
    this.root = rootView;
    this.ivCheck = ivCheck;
    this.ivColor = ivColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemColorOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null for addView; otherwise the parent may
   * be null and the root stays detached.
   */
  @NonNull
  public static ItemColorOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorOptionBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // ivCheck is looked up before ivColor, so if both are absent the error names ivCheck.
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivColor;
      ShapeableImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root of the wrong type fails with
      // ClassCastException only once both children were found.
      return new ItemColorOptionBinding((FrameLayout) rootView, ivCheck, ivColor);
    }
    // Builds the message from the failing ID's full resource name, such as <package>:id/ivColor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
