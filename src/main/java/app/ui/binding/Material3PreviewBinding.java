package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.daldeno.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of activity_material3_preview. rootView and rootLayout are the same
 * CoordinatorLayout.
 */
public final class Material3PreviewBinding implements a_2 {
  @n0_2
  public final CoordinatorLayout rootView;

  @n0_2
  public final AppBarLayout appBarLayout;

  @n0_2
  public final CoordinatorLayout rootLayout;

  @n0_2
  public final MaterialToolbar toolbar;

  public Material3PreviewBinding(@n0_2 CoordinatorLayout rootView,
      @n0_2 AppBarLayout appBarLayout, @n0_2 CoordinatorLayout rootLayout,
      @n0_2 MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @n0_2
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static Material3PreviewBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static Material3PreviewBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_material3_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static Material3PreviewBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // The first id whose lookup is null ends binding, and that id is the one the exception
      // names.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) b_2.a(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Taken from the root by cast, so no id is set. This step fails with ClassCastException if
      // the root is not a CoordinatorLayout.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new Material3PreviewBinding((CoordinatorLayout) rootView, appBarLayout, rootLayout,
          toolbar);
    }
    // Reached only by a break, so the message reflects appBarLayout or toolbar, whichever failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
