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

import f.n0_2;
import f.p0_2;

/**
 * Typed references into the saved-files layout. All are assigned once and share the hierarchy
 * under rootView, which is also layoutRoot.
 */
public final class ActivitySavedFilesBinding implements d8.a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final AdContainerView adContainer;

  @n0_2
  public final AppBarLayout appbar;

  @n0_2
  public final Button btPermission;

  @n0_2
  public final ImageView ivBack;

  @n0_2
  public final LinearLayout layoutEmpty;

  @n0_2
  public final LinearLayout layoutPermission;

  @n0_2
  public final LinearLayout layoutRoot;

  @n0_2
  public final ProgressBar progressBar;

  @n0_2
  public final RecyclerView recyclerView;

  @n0_2
  public final SwipeRefreshLayout swipeRefresh;

  @n0_2
  public final TextView tvPath;

  @n0_2
  public final TextView tvTitle;

  public ActivitySavedFilesBinding(@n0_2 LinearLayout rootView,
      @n0_2 AdContainerView adContainer, @n0_2 AppBarLayout appbar,
      @n0_2 Button btPermission, @n0_2 ImageView ivBack, @n0_2 LinearLayout layoutEmpty,
      @n0_2 LinearLayout layoutPermission, @n0_2 LinearLayout layoutRoot,
      @n0_2 ProgressBar progressBar, @n0_2 RecyclerView recyclerView,
      @n0_2 SwipeRefreshLayout swipeRefresh, @n0_2 TextView tvPath, @n0_2 TextView tvTitle) {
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
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ActivitySavedFilesBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds afterwards, so bind always receives the inflated root. A true
   * attachToParent needs a non-null parent, or addView fails.
   */
  @n0_2
  public static ActivitySavedFilesBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.video.compress.R.layout.activity_saved_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, because it is cast both for layoutRoot and for the
   * constructor. Lookups run in field order and the error names only the first absent id, so
   * reordering them changes which id gets reported.
   */
  @n0_2
  public static ActivitySavedFilesBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ad_container;
      AdContainerView adContainer = (AdContainerView) d8.b_2.a(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = com.video.compress.R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) d8.b_2.a(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.bt_permission;
      Button btPermission = (Button) d8.b_2.a(rootView, id);
      if (btPermission == null) {
        break missingId;
      }

      id = com.video.compress.R.id.iv_back;
      ImageView ivBack = (ImageView) d8.b_2.a(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_empty;
      LinearLayout layoutEmpty = (LinearLayout) d8.b_2.a(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_permission;
      LinearLayout layoutPermission = (LinearLayout) d8.b_2.a(rootView, id);
      if (layoutPermission == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as layoutRoot, so this view can never be the missing
      // one.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) d8.b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) d8.b_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.video.compress.R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) d8.b_2.a(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_path;
      TextView tvPath = (TextView) d8.b_2.a(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      // This id comes from a different R class than its neighbours, and the lookup uses exactly
      // that id value.
      id = com.github.talrolor.R.id.tv_title;
      TextView tvTitle = (TextView) d8.b_2.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivitySavedFilesBinding((LinearLayout) rootView, adContainer, appbar,
          btPermission, ivBack, layoutEmpty, layoutPermission, layoutRoot, progressBar, recyclerView,
          swipeRefresh, tvPath, tvTitle);
    }
    // Builds the message from the resource name of the failing id. An id without a name throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
