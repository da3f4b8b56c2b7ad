package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.valmedex.admob.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import f.n0_2;
import f.p0_2;

/**
 * Holds typed references into the processing layout. Each field is set once in the constructor,
 * and all of them point into the single hierarchy under rootView.
 */
public final class ActivityProcessingBinding implements d8.a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final FrameLayout adContainer;

  @n0_2
  public final AppBarLayout appbar;

  @n0_2
  public final MaterialButton btStatusActions;

  @n0_2
  public final ShapeableImageView ivClose;

  @n0_2
  public final LinearLayout layoutProgress;

  @n0_2
  public final LinearLayout layoutContent;

  @n0_2
  public final LinearLayout layoutState;

  @n0_2
  public final LottieAnimationView lottieState;

  @n0_2
  public final LottieAnimationView lottieView;

  @n0_2
  public final ProgressBar progressBar;

  @n0_2
  public final TextView tvProgress;

  @n0_2
  public final TextView tvState;

  @n0_2
  public final TextView tvTotalProgress;

  public ActivityProcessingBinding(@n0_2 LinearLayout rootView,
      @n0_2 FrameLayout adContainer, @n0_2 AppBarLayout appbar,
      @n0_2 MaterialButton btStatusActions, @n0_2 ShapeableImageView ivClose,
      @n0_2 LinearLayout layoutProgress, @n0_2 LinearLayout layoutContent,
      @n0_2 LinearLayout layoutState, @n0_2 LottieAnimationView lottieState,
      @n0_2 LottieAnimationView lottieView, @n0_2 ProgressBar progressBar,
      @n0_2 TextView tvProgress, @n0_2 TextView tvState, @n0_2 TextView tvTotalProgress) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appbar = appbar;
    this.btStatusActions = btStatusActions;
    this.ivClose = ivClose;
    this.layoutProgress = layoutProgress;
    this.layoutContent = layoutContent;
    this.layoutState = layoutState;
    this.lottieState = lottieState;
    this.lottieView = lottieView;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.tvState = tvState;
    this.tvTotalProgress = tvTotalProgress;
  }

  /**
   * Returns the same LinearLayout object that is also stored as layoutContent.
   */
  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to build params from, so they take
   * effect only once the view is added somewhere.
   */
  @n0_2
  public static ActivityProcessingBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActivityProcessingBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when a parent is given. The parent only supplies layout
    // params, and attaching afterwards keeps bind working on the inflated root instead of the
    // parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(com.video.compress.R.layout.activity_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast below throws ClassCastException. Views are
   * checked in the order written, so a layout missing several ids reports only the first one.
   */
  @n0_2
  public static ActivityProcessingBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = (FrameLayout) d8.b_2.a(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = com.video.compress.R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) d8.b_2.a(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.bt_status_actions;
      MaterialButton btStatusActions = (MaterialButton) d8.b_2.a(rootView, id);
      if (btStatusActions == null) {
        break missingId;
      }

      id = com.video.compress.R.id.iv_close;
      ShapeableImageView ivClose = (ShapeableImageView) d8.b_2.a(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_progress;
      LinearLayout layoutProgress = (LinearLayout) d8.b_2.a(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      // This view is not looked up. The root itself serves as layoutContent, so it can never be
      // the missing view and always equals rootView.
      LinearLayout layoutContent = (LinearLayout) rootView;

      id = com.video.compress.R.id.layout_state;
      LinearLayout layoutState = (LinearLayout) d8.b_2.a(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = com.video.compress.R.id.lottie_state;
      LottieAnimationView lottieState = (LottieAnimationView) d8.b_2.a(rootView, id);
      if (lottieState == null) {
        break missingId;
      }

      id = com.video.compress.R.id.lottieView;
      LottieAnimationView lottieView = (LottieAnimationView) d8.b_2.a(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) d8.b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_progress;
      TextView tvProgress = (TextView) d8.b_2.a(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_state;
      TextView tvState = (TextView) d8.b_2.a(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_total_progress;
      TextView tvTotalProgress = (TextView) d8.b_2.a(rootView, id);
      if (tvTotalProgress == null) {
        break missingId;
      }

      return new ActivityProcessingBinding((LinearLayout) rootView, adContainer, appbar,
          btStatusActions, ivClose, layoutProgress, layoutContent, layoutState, lottieState,
          lottieView, progressBar, tvProgress, tvState, tvTotalProgress);
    }
    // getResourceName turns the id into its package:type/name form for the message. An id with no
    // resource name makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
