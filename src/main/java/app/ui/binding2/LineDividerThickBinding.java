/*
 * Wraps the root of the line_divider_thick layout in a binding that has no child fields, so bind
 * needs only a non-null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.compress.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LineDividerThickBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  public LineDividerThickBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineDividerThickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineDividerThickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_divider_thick, parent, false);
    // parent must be non-null when attachToParent is true; the view is added here because the
    // inflate call itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineDividerThickBinding bind(@NonNull View rootView) {
    // A null root fails here at once with NullPointerException rather than leaving a null in the
    // final field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineDividerThickBinding(rootView);
  }
}
