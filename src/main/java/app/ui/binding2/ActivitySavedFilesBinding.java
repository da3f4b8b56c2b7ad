/*
 * Binds the activity_saved_files layout to typed final fields, one per required view plus the
 * root. inflate reads the layout, optionally adds it to a parent, then calls bind; bind can also
 * take a root that was inflated elsewhere. bind resolves each child id in turn and either returns
 * a fully populated instance or throws NullPointerException naming the first id it could not find,
 * so an instance returned by bind has no null field. Ids come from several generated R classes,
 * each as written at its lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.valmedex.admob.R;
import com.github.daldeno.ads.widget.AdContainerView;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivitySavedFilesBinding implements androidx.viewbinding.ViewBinding {
  /**
   * bind casts the given root to LinearLayout; any other root class throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btPermission;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutPermission;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain field assignment with no checks; bind is where each view is verified to exist before
   * this is called.
   */
  public ActivitySavedFilesBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull AppBarLayout appbar,
      @NonNull Button btPermission, @NonNull ImageView ivBack, @NonNull LinearLayout layoutEmpty,
      @NonNull LinearLayout layoutPermission, @NonNull LinearLayout layoutRoot,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvPath, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appbar = appbar;
    this.btPermission = btPermission;
    this.ivBack = ivBack;
    this.layoutEmpty = layoutEmpty;
    this.layoutPermission = layoutPermission;
    this.layoutRoot = layoutRoot;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tvPath = tvPath;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavedFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the root's layout_ attributes without a container to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavedFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that
    // container while still returning the layout's own root for bind.
    View root = inflater.inflate(com.video.compress.R.layout.activity_saved_files, parent, false);
    // With attachToParent true the parent may not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavedFilesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order and stop at the first gap; for example, if btPermission is absent
    // the block is left with id set to bt_permission, and the views after it are never searched.
    missingId: {
      id = R.id.ad_container;
      AdContainerView adContainer = (AdContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = com.video.compress.R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.bt_permission;
      Button btPermission = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btPermission == null) {
        break missingId;
      }

      id = com.video.compress.R.id.iv_back;
      ImageView ivBack = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_empty;
      LinearLayout layoutEmpty = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_permission;
      LinearLayout layoutPermission = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutPermission == null) {
        break missingId;
      }

      // Uses the root itself instead of a lookup, so layoutRoot and rootView always name the same
      // object and this step never breaks out.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.video.compress.R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_path;
      TextView tvPath = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      // This id is taken from a different R class than the neighbouring lookups.
      id = com.github.talrolor.R.id.tv_title;
      TextView tvTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivitySavedFilesBinding((LinearLayout) rootView, adContainer, appbar,
          btPermission, ivBack, layoutEmpty, layoutPermission, layoutRoot, progressBar, recyclerView,
          swipeRefresh, tvPath, tvTitle);
    }
    // getResourceName converts the numeric id left by the failed step into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
