package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.compress.R;

import f.n0_2;
import f.p0_2;

/**
 * Binding for a layout with no child views to look up, so only the root is kept.
 */
public final class LayoutDividerBinding implements d8.a_2 {
  @n0_2
  public final View rootView;

  public LayoutDividerBinding(@n0_2 View rootView) {
    this.rootView = rootView;
  }

  @Override
  @n0_2
  public View getRoot() {
    return rootView;
  }

  @n0_2
  public static LayoutDividerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static LayoutDividerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static LayoutDividerBinding bind(@n0_2 View rootView) {
    // A null root fails here with the message "rootView", not later when the binding is used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDividerBinding(rootView);
  }
}
