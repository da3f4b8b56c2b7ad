/*
 * Gives calling code typed, final references to the views of the activity_processing layout, so it
 * never has to look them up itself. Both inflate overloads inflate that layout and hand its root
 * to bind, and a root inflated elsewhere can go to bind directly. bind finds each required child
 * by resource id, in the same order the fields are declared, and builds the instance only after
 * all of them are found. Otherwise it throws with the name of the first id that was not found. The
 * ids are read from more than one generated R class, exactly as written at each lookup.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityProcessingBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Root of the bound tree; bind casts its argument to LinearLayout, so a root of another class
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btStatusActions;

  @NonNull
  public final ShapeableImageView ivClose;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutState;

  @NonNull
  public final LottieAnimationView lottieState;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTotalProgress;

  /**
   * Stores the views exactly as given and checks nothing; the checks that each view is present and
   * not null live in bind, which calls this only after every lookup has succeeded.
   */
  public ActivityProcessingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton btStatusActions, @NonNull ShapeableImageView ivClose,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutState, @NonNull LottieAnimationView lottieState,
      @NonNull LottieAnimationView lottieView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgress, @NonNull TextView tvState, @NonNull TextView tvTotalProgress) {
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no container to build layout
   * params from, and whoever adds the view later supplies its own params.
   */
  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root, which
    // is what bind expects; parent is still passed so the root gets layout params matching that
    // container.
    View root = inflater.inflate(com.video.compress.R.layout.activity_processing, parent, false);
    // Attaching is a separate step; parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view found under the right id but of another class fails its cast with ClassCastException
   * rather than the missing-view error. Checks stop at the first gap, so if appbar and tvState
   * were both absent only the appbar id would be reported.
   */
  @NonNull
  public static ActivityProcessingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = com.video.compress.R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.bt_status_actions;
      MaterialButton btStatusActions = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btStatusActions == null) {
        break missingId;
      }

      id = com.video.compress.R.id.iv_close;
      ShapeableImageView ivClose = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_progress;
      LinearLayout layoutProgress = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      // Takes the root itself rather than a lookup, so this step cannot fail and layoutContent is
      // the same object as rootView.
      LinearLayout layoutContent = (LinearLayout) rootView;

      id = com.video.compress.R.id.layout_state;
      LinearLayout layoutState = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = com.video.compress.R.id.lottie_state;
      LottieAnimationView lottieState = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lottieState == null) {
        break missingId;
      }

      id = com.video.compress.R.id.lottieView;
      LottieAnimationView lottieView = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_progress;
      TextView tvProgress = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_state;
      TextView tvState = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_total_progress;
      TextView tvTotalProgress = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProgress == null) {
        break missingId;
      }

      return new ActivityProcessingBinding((LinearLayout) rootView, adContainer, appbar,
          btStatusActions, ivClose, layoutProgress, layoutContent, layoutState, lottieState,
          lottieView, progressBar, tvProgress, tvState, tvTotalProgress);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into
    // the package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
