/*
 * Holds typed references to the activity_simple_video_play layout: a TextureView for video, a
 * SeekBar, and several image and text views under a FrameLayout root. Both inflate methods end in
 * bind. bind finds each of the twelve children by id in a set order and calls the constructor only
 * when all are present. The first missing child ends the search and becomes an exception that
 * names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivitySimpleVideoPlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVideoInfo;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final FrameLayout layoutTouch;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextureView videoView;

  /**
   * Takes the views as given without checking them. Reaching it through bind is what guarantees
   * that every field is non-null and belongs to the same tree.
   */
  public ActivitySimpleVideoPlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivVideoInfo, @NonNull ImageView ivVideoPlay,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutTop,
      @NonNull FrameLayout layoutTouch, @NonNull SeekBar progressBar, @NonNull TextView tvInfo,
      @NonNull TextView tvProgress, @NonNull TextView tvSpeed, @NonNull TextView tvTitle,
      @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivVideoInfo = ivVideoInfo;
    this.ivVideoPlay = ivVideoPlay;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.layoutTouch = layoutTouch;
    this.progressBar = progressBar;
    this.tvInfo = tvInfo;
    this.tvProgress = tvProgress;
    this.tvSpeed = tvSpeed;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps no container layout parameters until the caller attaches it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here; attaching happens in the next step, so
    // the view handed to bind is always the layout's root.
    View root = inflater.inflate(R.layout.activity_simple_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleVideoPlayBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    // id is overwritten just before each lookup, so when a break leaves the block it holds the id
    // of the view that was not found.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_video_info;
      ImageView ivVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoInfo == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_touch;
      FrameLayout layoutTouch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTouch == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      // findChildViewById is generic, so a view with this id that is not a TextureView fails at
      // this typed assignment with ClassCastException instead of the missing-view message.
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found. A root that is not a FrameLayout
      // therefore throws ClassCastException only when all twelve lookups have passed.
      return new ActivitySimpleVideoPlayBinding((FrameLayout) rootView, ivBack, ivVideoInfo,
          ivVideoPlay, layoutBottom, layoutTop, layoutTouch, progressBar, tvInfo, tvProgress,
          tvSpeed, tvTitle, videoView);
    }
    // Reached only by a break, so id is always one of the ids assigned above and never left unset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
