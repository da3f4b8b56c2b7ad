package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.compress.R;

import f.n0_2;
import f.p0_2;

/**
 * Binding with only a root view. The layout has no children that bind looks up.
 */
public final class LineDividerBinding implements d8.a_2 {
  @n0_2
  public final View rootView;

  public LineDividerBinding(@n0_2 View rootView) {
    this.rootView = rootView;
  }

  @Override
  @n0_2
  public View getRoot() {
    return rootView;
  }

  @n0_2
  public static LineDividerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static LineDividerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static LineDividerBinding bind(@n0_2 View rootView) {
    // Rejects a null root with the message "rootView", so a binding is never built around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineDividerBinding(rootView);
  }
}
