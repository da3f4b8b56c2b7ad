/*
 * Binds the activity_and_video_preview_player layout: a FrameLayout root, exposed as both rootView
 * and rootLayout, with fifteen typed views beneath it. These include two LinearLayout bars, one
 * ImageView, four ShapeableImageViews, a SeekBar, a FitTextureView, three TextViews and a
 * MaterialButton. inflate builds the tree and passes the root to bind. bind resolves the children
 * in field order and throws NullPointerException naming the first ID it cannot find, so a fully
 * built instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.daldeno.R;
import com.github.garsario.features.video.merge2.FitTextureView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class VideoPreviewPlayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomControlBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ShapeableImageView ivForward;

  @NonNull
  public final ShapeableImageView ivOrientation;

  @NonNull
  public final ShapeableImageView ivPlayPause;

  @NonNull
  public final ShapeableImageView ivRewind;

  @NonNull
  public final ShapeableImageView ivSound;

  /**
   * Same object as rootView, both assigned from the root in bind.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Typed as FitTextureView, so the layout element under textureView must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final FitTextureView textureView;

  @NonNull
  public final LinearLayout topControlBar;

  @NonNull
  public final TextView tvCurrentTime;

  /**
   * Declared as a MaterialButton; the cast in bind requires the view under tvSpeed to be a
   * MaterialButton or subclass, not a plain TextView.
   */
  @NonNull
  public final MaterialButton tvSpeed;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Assigns all sixteen references as given, without checks; bind is the path that guarantees each
   * is present and correctly typed.
   */
  public VideoPreviewPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomControlBar, @NonNull ImageView ivBack,
      @NonNull ShapeableImageView ivForward, @NonNull ShapeableImageView ivOrientation,
      @NonNull ShapeableImageView ivPlayPause, @NonNull ShapeableImageView ivRewind,
      @NonNull ShapeableImageView ivSound, @NonNull FrameLayout rootLayout,
      @NonNull SeekBar seekBar, @NonNull FitTextureView textureView,
      @NonNull LinearLayout topControlBar, @NonNull TextView tvCurrentTime,
      @NonNull MaterialButton tvSpeed, @NonNull TextView tvTitle, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.bottomControlBar = bottomControlBar;
    this.ivBack = ivBack;
    this.ivForward = ivForward;
    this.ivOrientation = ivOrientation;
    this.ivPlayPause = ivPlayPause;
    this.ivRewind = ivRewind;
    this.ivSound = ivSound;
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.textureView = textureView;
    this.topControlBar = topControlBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvSpeed = tvSpeed;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPreviewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only derives layout params from parent; addView below
    // attaches when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_and_video_preview_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so a break leaves the failing ID, for example
    // ivOrientation when bottomControlBar, ivBack and ivForward exist but it does not.
    missingId: {
      id = R.id.bottomControlBar;
      LinearLayout bottomControlBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomControlBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivForward;
      ShapeableImageView ivForward = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.ivOrientation;
      ShapeableImageView ivOrientation = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOrientation == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ShapeableImageView ivPlayPause = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ivRewind;
      ShapeableImageView ivRewind = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRewind == null) {
        break missingId;
      }

      id = R.id.ivSound;
      ShapeableImageView ivSound = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      // The root is cast rather than searched for because it is rootLayout itself and the child
      // lookups cover only its descendants; placed after the ivSound check, so missing children
      // earlier in the order are reported before a wrong root type raises ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textureView;
      // A view of another class under this ID throws ClassCastException instead of the
      // missing-view error.
      FitTextureView textureView = (FitTextureView) ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.topControlBar;
      LinearLayout topControlBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topControlBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      // Cast to MaterialButton even though the field name starts with tv, so the layout must
      // declare a button here.
      MaterialButton tvSpeed = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; rootView and rootLayout passed here are
      // the same FrameLayout.
      return new VideoPreviewPlayerBinding((FrameLayout) rootView, bottomControlBar, ivBack,
          ivForward, ivOrientation, ivPlayPause, ivRewind, ivSound, rootLayout, seekBar, textureView,
          topControlBar, tvCurrentTime, tvSpeed, tvTitle, tvTotalTime);
    }
    // Reached only through a break, with id holding the first of the fifteen IDs that could not be
    // resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
