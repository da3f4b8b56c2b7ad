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
import com.github.daldeno.widget.FitTextureView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of activity_and_video_preview_player. bind checks every lookup for null before
 * calling the constructor, so none of these fields is null on that path.
 */
public final class VideoPreviewPlayerBinding implements a_2 {
  @n0_2
  public final FrameLayout rootView;

  @n0_2
  public final LinearLayout bottomControlBar;

  @n0_2
  public final ImageView ivBack;

  @n0_2
  public final ShapeableImageView ivForward;

  @n0_2
  public final ShapeableImageView ivOrientation;

  @n0_2
  public final ShapeableImageView ivPlayPause;

  @n0_2
  public final ShapeableImageView ivRewind;

  @n0_2
  public final ShapeableImageView ivSound;

  /**
   * This is the same object as rootView. bind takes it from the root itself rather than looking it
   * up by a child id.
   */
  @n0_2
  public final FrameLayout rootLayout;

  @n0_2
  public final SeekBar seekBar;

  @n0_2
  public final FitTextureView textureView;

  @n0_2
  public final LinearLayout topControlBar;

  @n0_2
  public final TextView tvCurrentTime;

  @n0_2
  public final MaterialButton tvSpeed;

  @n0_2
  public final TextView tvTitle;

  @n0_2
  public final TextView tvTotalTime;

  public VideoPreviewPlayerBinding(@n0_2 FrameLayout rootView,
      @n0_2 LinearLayout bottomControlBar, @n0_2 ImageView ivBack,
      @n0_2 ShapeableImageView ivForward, @n0_2 ShapeableImageView ivOrientation,
      @n0_2 ShapeableImageView ivPlayPause, @n0_2 ShapeableImageView ivRewind,
      @n0_2 ShapeableImageView ivSound, @n0_2 FrameLayout rootLayout,
      @n0_2 SeekBar seekBar, @n0_2 FitTextureView textureView,
      @n0_2 LinearLayout topControlBar, @n0_2 TextView tvCurrentTime,
      @n0_2 MaterialButton tvSpeed, @n0_2 TextView tvTitle, @n0_2 TextView tvTotalTime) {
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
  @n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing turns the root's layout_* attributes into LayoutParams, so they have
   * no effect until the view is added somewhere.
   */
  @n0_2
  public static VideoPreviewPlayerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout params;
   * attaching is done by hand below. parent must be non-null when attachToParent is true, or
   * addView throws.
   */
  @n0_2
  public static VideoPreviewPlayerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_and_video_preview_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in field order, and the first null ends the block. The exception names
   * only that first missing id, even if later ones are missing too.
   */
  @n0_2
  public static VideoPreviewPlayerBinding bind(@n0_2 View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.bottomControlBar;
      LinearLayout bottomControlBar = (LinearLayout) b_2.a(rootView, id);
      if (bottomControlBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) b_2.a(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivForward;
      ShapeableImageView ivForward = (ShapeableImageView) b_2.a(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.ivOrientation;
      ShapeableImageView ivOrientation = (ShapeableImageView) b_2.a(rootView, id);
      if (ivOrientation == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ShapeableImageView ivPlayPause = (ShapeableImageView) b_2.a(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ivRewind;
      ShapeableImageView ivRewind = (ShapeableImageView) b_2.a(rootView, id);
      if (ivRewind == null) {
        break missingId;
      }

      id = R.id.ivSound;
      ShapeableImageView ivSound = (ShapeableImageView) b_2.a(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      // An unchecked cast of the root. A layout whose root is not a FrameLayout throws
      // ClassCastException here instead of the missing-view error.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) b_2.a(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textureView;
      FitTextureView textureView = (FitTextureView) b_2.a(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.topControlBar;
      LinearLayout topControlBar = (LinearLayout) b_2.a(rootView, id);
      if (topControlBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = (TextView) b_2.a(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      MaterialButton tvSpeed = (MaterialButton) b_2.a(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) b_2.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = (TextView) b_2.a(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      return new VideoPreviewPlayerBinding((FrameLayout) rootView, bottomControlBar, ivBack,
          ivForward, ivOrientation, ivPlayPause, ivRewind, ivSound, rootLayout, seekBar, textureView,
          topControlBar, tvCurrentTime, tvSpeed, tvTitle, tvTotalTime);
    }
    // The name comes back as package:id/name, for example ending in ":id/seekBar" when the seek
    // bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
