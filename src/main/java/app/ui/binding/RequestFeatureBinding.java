package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.daldeno.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of activity_request_feature. rootView and rootLayout are the same LinearLayout.
 */
public final class RequestFeatureBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final MaterialButton btSubmit;

  @n0_2
  public final EditText etContent;

  @n0_2
  public final LinearLayout rootLayout;

  @n0_2
  public final MaterialToolbar toolbar;

  public RequestFeatureBinding(@n0_2 LinearLayout rootView, @n0_2 MaterialButton btSubmit,
      @n0_2 EditText etContent, @n0_2 LinearLayout rootLayout,
      @n0_2 MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etContent = etContent;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static RequestFeatureBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static RequestFeatureBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the parent contributes only layout params. Attaching below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_request_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order. The exception names the first id that comes back null and stops
   * there.
   */
  @n0_2
  public static RequestFeatureBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.btSubmit;
      MaterialButton btSubmit = (MaterialButton) b_2.a(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = (EditText) b_2.a(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      // The root itself, cast without a lookup. A differently typed root throws ClassCastException
      // instead of the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RequestFeatureBinding((LinearLayout) rootView, btSubmit, etContent, rootLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
