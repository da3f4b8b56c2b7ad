/*
 * Binds the views of a layout that is inflated straight into an existing parent, so that parent
 * becomes the binding's root instead of a new top-level view. inflate adds the layout's views to
 * the parent and then calls bind on it. bind looks up five child views by ID in a fixed order. The
 * first one not found ends the search and is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.divider.MaterialDivider;

/**
 * ViewBinding class for the layout file:
 * res/layout/number_view_half_touch_layout.xml
 */
public final class NumberViewHalfTouchBinding implements ViewBinding {
  /**
   * When the binding is built through inflate, this is the caller's parent container, not a view
   * created by inflating the layout.
   */
  @NonNull public final View rootView;

  @NonNull public final MaterialDivider leftDivider;

  @NonNull public final ImageView minus;

  @NonNull public final ImageView plus;

  @NonNull public final MaterialDivider rightDivider;

  @NonNull public final TextView text;

  public NumberViewHalfTouchBinding(@NonNull View rootView, @NonNull MaterialDivider leftDivider,
      @NonNull ImageView minus, @NonNull ImageView plus, @NonNull MaterialDivider rightDivider,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.leftDivider = leftDivider;
    this.minus = minus;
    this.plus = plus;
    this.rightDivider = rightDivider;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberViewHalfTouchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since the views must be attached somewhere for bind to
    // search them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to the non-null parent, which lets bind find
    // them among the parent's children.
    inflater.inflate(R.layout.number_view_half_touch_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static NumberViewHalfTouchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_divider;
      MaterialDivider leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.right_divider;
      MaterialDivider rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new NumberViewHalfTouchBinding(rootView, leftDivider, minus, plus, rightDivider, text);
    }
    // Example: if only the plus view is missing, left_divider and minus pass, id is left as
    // R.id.plus, and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
