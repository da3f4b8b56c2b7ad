/*
 * Collects the views of the frame-capture layout into final fields so screen code can reach each
 * one directly. inflate builds R.layout.activity_video_frame_capture, attaching it by hand only on
 * request, and passes the root to bind. bind looks up fourteen child views by ID in a fixed order,
 * casts the root to LinearLayout for both rootView and layoutTop, and hands everything to the
 * constructor. The first view not found stops the lookups, and its resource name is put into a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.garsario.features.video.merge2.FitTextureView;
import com.github.garsario.R;
import com.github.garsario.common.widget.VideoThumbnailLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * ViewBinding class for the layout file:
 * res/layout/activity_video_frame_capture.xml
 */
public final class VideoFrameCaptureBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final AdContainerView bottomAdContainer;

  @NonNull public final ShapeableImageView btPlayToggle;

  @NonNull public final MaterialButton btnAction;

  @NonNull public final MaterialButton btnCaptureFrame;

  @NonNull public final MaterialButton btnNextFrame;

  @NonNull public final MaterialButton btnPrevFrame;

  @NonNull public final LinearLayout emptyViewContainer;

  @NonNull public final ShapeableImageView ivBack;

  @NonNull public final LinearLayout layoutBottom;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of finding a child.
   */
  @NonNull public final LinearLayout layoutTop;

  @NonNull public final RecyclerView rvCapturedFrames;

  @NonNull public final VideoThumbnailLayout thumbnailView;

  @NonNull public final MaterialButton tvDuration;

  @NonNull public final FrameLayout videoContainer;

  @NonNull public final FitTextureView videoView;

  /**
   * Stores the given views without checks. The NonNull marks are annotations only, so a direct
   * caller must pass real views itself.
   */
  public VideoFrameCaptureBinding(@NonNull LinearLayout rootView, @NonNull AdContainerView bottomAdContainer,
      @NonNull ShapeableImageView btPlayToggle, @NonNull MaterialButton btnAction, @NonNull MaterialButton btnCaptureFrame,
      @NonNull MaterialButton btnNextFrame, @NonNull MaterialButton btnPrevFrame, @NonNull LinearLayout emptyViewContainer,
      @NonNull ShapeableImageView ivBack, @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutTop,
      @NonNull RecyclerView rvCapturedFrames, @NonNull VideoThumbnailLayout thumbnailView, @NonNull MaterialButton tvDuration,
      @NonNull FrameLayout videoContainer, @NonNull FitTextureView videoView) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.btPlayToggle = btPlayToggle;
    this.btnAction = btnAction;
    this.btnCaptureFrame = btnCaptureFrame;
    this.btnNextFrame = btnNextFrame;
    this.btnPrevFrame = btnPrevFrame;
    this.emptyViewContainer = emptyViewContainer;
    this.ivBack = ivBack;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.rvCapturedFrames = rvCapturedFrames;
    this.thumbnailView = thumbnailView;
    this.tvDuration = tvDuration;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFrameCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFrameCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent only shapes layout params. With
    // attachToParent true, parent must be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.activity_video_frame_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFrameCaptureBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here first, so after a break this value names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.bottom_ad_container;
      // The found view is cast to the declared variable type. A view with this ID but of another
      // class therefore fails with ClassCastException instead of taking the missing-ID path.
      AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }

      id = R.id.btPlayToggle;
      ShapeableImageView btPlayToggle = ViewBindings.findChildViewById(rootView, id);
      if (btPlayToggle == null) {
        break missingId;
      }

      id = R.id.btnAction;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnCaptureFrame;
      MaterialButton btnCaptureFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureFrame == null) {
        break missingId;
      }

      id = R.id.btnNextFrame;
      MaterialButton btnNextFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnNextFrame == null) {
        break missingId;
      }

      id = R.id.btnPrevFrame;
      MaterialButton btnPrevFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevFrame == null) {
        break missingId;
      }

      id = R.id.emptyViewContainer;
      LinearLayout emptyViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ShapeableImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // layoutTop is the root, so it needs no lookup or null check. The cast runs only after the
      // first nine lookups pass, so a root of the wrong type is noticed only then.
      LinearLayout layoutTop = (LinearLayout) rootView;

      id = R.id.rvCapturedFrames;
      RecyclerView rvCapturedFrames = ViewBindings.findChildViewById(rootView, id);
      if (rvCapturedFrames == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      VideoThumbnailLayout thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      MaterialButton tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      FitTextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view, so no field of the binding is null.
      return new VideoFrameCaptureBinding((LinearLayout) rootView, bottomAdContainer,
          btPlayToggle, btnAction, btnCaptureFrame, btnNextFrame, btnPrevFrame, emptyViewContainer,
          ivBack, layoutBottom, layoutTop, rvCapturedFrames, thumbnailView, tvDuration,
          videoContainer, videoView);
    }
    // Example: if only the tvDuration view is absent, the eleven earlier checks pass and id holds
    // R.id.tvDuration. The exception message then ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
