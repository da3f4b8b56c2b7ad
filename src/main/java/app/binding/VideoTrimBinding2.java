/*
 * Binds the views of a video trim screen whose root is a LinearLayout. These include the action,
 * back and start and end position buttons, the crop and play images, a title, an ad container, a
 * bottom layout, the video frame and its CropTextureLayout. The layout_video_controller view is
 * not kept as a plain view; it is wrapped in its own LayoutTrimVideoControllerBinding, so callers
 * reach its children through that nested holder. inflate creates the tree and hands it to bind,
 * which checks twelve ids in order and returns a holder only if all of them resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.garsario.R;
import com.github.garsario.common.croper.CropTextureLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class VideoTrimBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AdContainerView bottomAdContainer;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnPositionEnd;

  @NonNull
  public final MaterialButton btnPositionStart;

  @NonNull
  public final ShapeableImageView ivCrop;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Nested holder for the controller sub-layout. It is built by passing the found view to
   * LayoutTrimVideoControllerBinding.bind, so it exists only when that view was found.
   */
  @NonNull
  public final LayoutTrimVideoControllerBinding videoController;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final CropTextureLayout videoView;

  public VideoTrimBinding2(@NonNull LinearLayout rootView, @NonNull AdContainerView bottomAdContainer,
      @NonNull MaterialButton btnAction, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnPositionEnd, @NonNull MaterialButton btnPositionStart,
      @NonNull ShapeableImageView ivCrop, @NonNull ImageView ivPlay,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout rootContainer,
      @NonNull LayoutTrimVideoControllerBinding videoController, @NonNull TextView tvTitle,
      @NonNull FrameLayout videoContainer, @NonNull CropTextureLayout videoView) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.btnAction = btnAction;
    this.btnBack = btnBack;
    this.btnPositionEnd = btnPositionEnd;
    this.btnPositionStart = btnPositionStart;
    this.ivCrop = ivCrop;
    this.ivPlay = ivPlay;
    this.layoutBottom = layoutBottom;
    this.rootContainer = rootContainer;
    this.videoController = videoController;
    this.tvTitle = tvTitle;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTrimBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTrimBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the screen's root rather than
    // parent. The optional attach is done separately on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_activity_video_trim_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrimBinding2 bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break carries it to the error path at the end of
    // the method.
    int id;
    missingId: {
      id = R.id.bottom_ad_container;
      AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_position_end;
      MaterialButton btnPositionEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnPositionEnd == null) {
        break missingId;
      }

      id = R.id.btn_position_start;
      MaterialButton btnPositionStart = ViewBindings.findChildViewById(rootView, id);
      if (btnPositionStart == null) {
        break missingId;
      }

      id = R.id.iv_crop;
      ShapeableImageView ivCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The root serves as rootContainer directly. This cast throws ClassCastException if the root
      // is another type, before the remaining lookups run.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.layout_video_controller;
      // Looked up as a plain View because its children are resolved by the nested binding rather
      // than here.
      View videoController = ViewBindings.findChildViewById(rootView, id);
      if (videoController == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a view that was found.
      // Anything that call throws propagates out of this method unchanged, and it does not update
      // the local id.
      LayoutTrimVideoControllerBinding binding_videoController = LayoutTrimVideoControllerBinding.bind(videoController);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      CropTextureLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // All twelve lookups succeeded at this point, and the holder receives the nested binding in
      // place of the raw controller view.
      return new VideoTrimBinding2((LinearLayout) rootView, bottomAdContainer, btnAction, btnBack,
          btnPositionEnd, btnPositionStart, ivCrop, ivPlay, layoutBottom, rootContainer,
          binding_videoController, tvTitle, videoContainer, videoView);
    }
    // For example, if every view up to tv_title exists but video_container does not, id still
    // holds video_container here, and the message names it by its resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
