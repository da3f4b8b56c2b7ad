package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.compress.R;

import f.n0_2;
import f.p0_2;

/**
 * Root-only binding. Nothing below the root is looked up, so bind cannot fail because of a missing
 * child view.
 */
public final class LineDividerThickBinding implements d8.a_2 {
  @n0_2
  public final View rootView;

  public LineDividerThickBinding(@n0_2 View rootView) {
    this.rootView = rootView;
  }

  @Override
  @n0_2
  public View getRoot() {
    return rootView;
  }

  @n0_2
  public static LineDividerThickBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static LineDividerThickBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_divider_thick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static LineDividerThickBinding bind(@n0_2 View rootView) {
    // A null root is rejected here with the message "rootView" before any binding object exists.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineDividerThickBinding(rootView);
  }
}
