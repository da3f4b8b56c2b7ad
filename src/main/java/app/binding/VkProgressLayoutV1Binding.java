/*
 * Binds vk_progress_layout_v1, a FrameLayout root whose descendants include two Buttons, a
 * LinearLayout, a FrameLayout, a ProgressBar and three TextViews. inflate creates the tree and
 * delegates to bind, which looks up eight children by ID in a fixed order. It builds the binding
 * only when every one is found; otherwise it throws a NullPointerException naming the first absent
 * ID. The binding keeps the root and each child in public final fields for direct access.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class VkProgressLayoutV1Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btErrorDetail;

  @NonNull
  public final Button btErrorFeedback;

  @NonNull
  public final LinearLayout layoutProgress;

  /**
   * A FrameLayout child distinct from rootView, which is also a FrameLayout. bind obtains it by
   * ID, not from the root cast.
   */
  @NonNull
  public final FrameLayout layoutResultFailed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvResultError;

  @NonNull
  public final TextView tvTip;

  public VkProgressLayoutV1Binding(@NonNull FrameLayout rootView,
      @NonNull Button btErrorDetail, @NonNull Button btErrorFeedback,
      @NonNull LinearLayout layoutProgress, @NonNull FrameLayout layoutResultFailed,
      @NonNull ProgressBar progressBar, @NonNull TextView tvProgress,
      @NonNull TextView tvResultError, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btErrorDetail = btErrorDetail;
    this.btErrorFeedback = btErrorFeedback;
    this.layoutProgress = layoutProgress;
    this.layoutResultFailed = layoutResultFailed;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.tvResultError = tvResultError;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkProgressLayoutV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkProgressLayoutV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is supplied, it only provides layout params during inflation. addView runs
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.vk_progress_layout_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkProgressLayoutV1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_error_detail;
      Button btErrorDetail = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btErrorDetail == null) {
        break missingId;
      }

      id = R.id.bt_error_feedback;
      Button btErrorFeedback = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btErrorFeedback == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_result_failed;
      FrameLayout layoutResultFailed = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutResultFailed == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // The lookup uses R.id.progressbar, all lowercase. It is the only ID here whose name does
      // not map to its field by snake_case to camelCase, so a search for R.id.progressBar would
      // not find this view.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_result_error;
      TextView tvResultError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResultError == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // All eight lookups succeeded here. The FrameLayout cast of the root can still throw
      // ClassCastException if the layout's top view is of a different type.
      return new VkProgressLayoutV1Binding((FrameLayout) rootView, btErrorDetail, btErrorFeedback,
          layoutProgress, layoutResultFailed, progressBar, tvProgress, tvResultError, tvTip);
    }
    // id holds the value set just before the failing lookup. For example, if progressbar is found
    // but tv_progress is missing, the message names tv_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
