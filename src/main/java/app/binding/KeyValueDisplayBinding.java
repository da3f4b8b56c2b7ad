/*
 * Binds the view_key_value_display layout, whose views are inflated straight into a parent the
 * caller supplies. inflate adds them, then bind finds the left and right TextViews under that
 * parent. The binding's root is the parent itself, not a view of this layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class KeyValueDisplayBinding implements ViewBinding {
  /**
   * Holds whatever view was bound; when the binding comes from inflate, that is the parent.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final TextView rightTextView;

  public KeyValueDisplayBinding(@NonNull View rootView, @NonNull TextView leftTextView,
      @NonNull TextView rightTextView) {
    this.rootView = rootView;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyValueDisplayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.leftTextView;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.rightTextView;
      TextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      return new KeyValueDisplayBinding(rootView, leftTextView, rightTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static KeyValueDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check despite the annotation, so a null parent fails with the message "parent"
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater adds the inflated views to parent.
    // The return value is not needed because bind searches parent.
    inflater.inflate(R.layout.view_key_value_display, parent);
    return bind(parent);
  }
}
