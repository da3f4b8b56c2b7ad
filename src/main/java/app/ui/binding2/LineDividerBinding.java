/*
 * Wraps the root of the line_divider layout in a binding with no child fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.compress.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LineDividerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  public LineDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the divider's own view for bind, while a given
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.line_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineDividerBinding bind(@NonNull View rootView) {
    // Rejects a null root at runtime with the message rootView, since the annotation alone does
    // not prevent one.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineDividerBinding(rootView);
  }
}
