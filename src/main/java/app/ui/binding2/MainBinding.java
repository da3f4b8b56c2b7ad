/*
 * Holds typed references to the views of a screen whose root is a CoordinatorLayout: an app bar
 * with a collapsing toolbar layout, a toolbar, collapse titles and content, an image, an ad
 * container and two recycler views. Both inflate overloads build the tree from the app's layout
 * and pass its root to bind. bind searches for eleven children by id in a fixed order and returns
 * the binding only if all are found, otherwise throwing with the first missing id's name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.valmedex.admob.R;
import com.github.daldeno.ads.widget.AdContainerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class MainBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout collapseContent;

  @NonNull
  public final TextView collapseTitle;

  @NonNull
  public final TextView collapseTitleSub;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Name kept as it stands; bind fills it from the toolbar_warp id and requires a LinearLayout
   * there.
   */
  @NonNull
  public final LinearLayout toolbarWarp;

  public MainBinding(@NonNull CoordinatorLayout rootView, @NonNull AdContainerView adContainer,
      @NonNull AppBarLayout appbar, @NonNull RelativeLayout collapseContent,
      @NonNull TextView collapseTitle, @NonNull TextView collapseTitleSub, @NonNull ImageView image,
      @NonNull RecyclerView recyclerView1, @NonNull RecyclerView recyclerView2,
      @NonNull MaterialToolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull LinearLayout toolbarWarp) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appbar = appbar;
    this.collapseContent = collapseContent;
    this.collapseTitle = collapseTitle;
    this.collapseTitleSub = collapseTitleSub;
    this.image = image;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarWarp = toolbarWarp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The unqualified R in this file is the imported library class, so the app's own layout and
    // most ids are fully qualified.
    View root = inflater.inflate(com.video.compress.R.layout.activity_main, parent, false);
    // The inflater is always told not to attach, so adding to parent happens only here and only
    // when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A missing view breaks out at once; if ad_container through collapse_title_sub are found and
    // the image lookup fails, id holds the image id and that name goes into the exception.
    missingId: {
      // ad_container and toolbar resolve through the imported library R class rather than the
      // app's own R class; they still have to match views in this layout.
      id = R.id.ad_container;
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = com.video.compress.R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.collapse_content;
      RelativeLayout collapseContent = ViewBindings.findChildViewById(rootView, id);
      if (collapseContent == null) {
        break missingId;
      }

      id = com.video.compress.R.id.collapse_title;
      TextView collapseTitle = ViewBindings.findChildViewById(rootView, id);
      if (collapseTitle == null) {
        break missingId;
      }

      id = com.video.compress.R.id.collapse_title_sub;
      TextView collapseTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (collapseTitleSub == null) {
        break missingId;
      }

      // The image id comes from yet another R class, so a layout change there must keep a view
      // with this id under the root.
      id = com.lorretec.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.video.compress.R.id.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = com.video.compress.R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = com.video.compress.R.id.toolbar_warp;
      LinearLayout toolbarWarp = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWarp == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout and throws ClassCastException for
      // any other root type; all eleven views are non-null at this point.
      return new MainBinding((CoordinatorLayout) rootView, adContainer, appbar, collapseContent,
          collapseTitle, collapseTitleSub, image, recyclerView1, recyclerView2, toolbar,
          toolbarLayout, toolbarWarp);
    }
    // getResourceName turns the last id tried into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
