package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.garsario.R;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of activity_base_result_multi_media. bind builds it only after every child id
 * has been found.
 */
public final class ActivityBaseResultMultiMediaBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final AdContainerView adContainer;

  @n0_2
  public final ImageView ivBack;

  @n0_2
  public final ImageView ivHome;

  @n0_2
  public final LinearLayout layoutBottom;

  @n0_2
  public final LinearLayout root;

  @n0_2
  public final RecyclerView recyclerView;

  public ActivityBaseResultMultiMediaBinding(@n0_2 LinearLayout rootView,
      @n0_2 AdContainerView adContainer, @n0_2 ImageView ivBack, @n0_2 ImageView ivHome,
      @n0_2 LinearLayout layoutBottom, @n0_2 LinearLayout root,
      @n0_2 RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.layoutBottom = layoutBottom;
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ActivityBaseResultMultiMediaBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActivityBaseResultMultiMediaBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root rather than parent.
    // Parent still supplies the layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_base_result_multi_media, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActivityBaseResultMultiMediaBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    // Lookups run in field order, and only the first missing id is reported.
    missingId: {
      id = R.id.bottom_ad_container;
      AdContainerView adContainer = (AdContainerView) b_2.a(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) b_2.a(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = (ImageView) b_2.a(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = (LinearLayout) b_2.a(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // root is the same object as rootView, taken from the cast rather than looked up by id, so
      // it can never be the missing view.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) b_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityBaseResultMultiMediaBinding((LinearLayout) rootView, adContainer, ivBack,
          ivHome, layoutBottom, root, recyclerView);
    }
    // id still holds the lookup that failed. getResourceName throws Resources.NotFoundException if
    // that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
