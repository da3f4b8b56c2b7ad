package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.github.daldeno.R;
import com.google.android.material.appbar.MaterialToolbar;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of activity_common_web. rootView and rootLayout refer to the same LinearLayout.
 */
public final class CommonWebBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final LinearLayout rootLayout;

  @n0_2
  public final MaterialToolbar toolbar;

  @n0_2
  public final WebView webView;

  public CommonWebBinding(@n0_2 LinearLayout rootView, @n0_2 LinearLayout rootLayout,
      @n0_2 MaterialToolbar toolbar, @n0_2 WebView webView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static CommonWebBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CommonWebBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The view is attached below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CommonWebBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // Cast before any id is assigned. A non-LinearLayout root fails here with ClassCastException
      // and never reaches the missing-view path.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) b_2.a(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new CommonWebBinding((LinearLayout) rootView, rootLayout, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
