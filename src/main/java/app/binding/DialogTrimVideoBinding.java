/*
 * Collects the trim-video dialog's views into one object whose final fields hold each required
 * view, so callers can reach them without repeated lookups. Either inflate overload builds
 * R.layout.dialog_trim_video and hands the root to bind. bind finds each child by ID and passes
 * them all to the constructor. It checks the views in a fixed order, stops at the first one that
 * is absent, and throws a NullPointerException naming that view's resource. The root must be a
 * LinearLayout, because bind casts it to that type and also stores it as layoutTop.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.widget.NumberUpdateView;
import com.github.garsario.R;
import com.github.oblenex.trim.VideoRangeSeekBar;
import com.google.android.material.imageview.ShapeableImageView;

/** ViewBinding class for the layout file: res/layout/dialog_trim_video.xml */
public final class DialogTrimVideoBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final ShapeableImageView ivCancel;

  @NonNull public final ShapeableImageView ivConfirm;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child.
   */
  @NonNull public final LinearLayout layoutTop;

  @NonNull public final NumberUpdateView numberEnd;

  @NonNull public final NumberUpdateView numberStart;

  @NonNull public final ImageView play;

  @NonNull public final TextView trimDuration;

  @NonNull public final FrameLayout videoContainer;

  @NonNull public final VideoRangeSeekBar videoSeekBar;

  @NonNull public final TextureView videoView;

  public DialogTrimVideoBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivCancel,
      @NonNull ShapeableImageView ivConfirm, @NonNull LinearLayout layoutTop, @NonNull NumberUpdateView numberEnd,
      @NonNull NumberUpdateView numberStart, @NonNull ImageView play, @NonNull TextView trimDuration,
      @NonNull FrameLayout videoContainer, @NonNull VideoRangeSeekBar videoSeekBar, @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.layoutTop = layoutTop;
    this.numberEnd = numberEnd;
    this.numberStart = numberStart;
    this.play = play;
    this.trimDuration = trimDuration;
    this.videoContainer = videoContainer;
    this.videoSeekBar = videoSeekBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrimVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrimVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. A given
    // parent still supplies the root's layout params. When attachToParent is true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_trim_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrimVideoBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here before searching, so after a break this variable names the
    // view that was not found.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the exception
    // below. Finishing every lookup returns from inside the block.
    missingId: {
      id = R.id.ivCancel;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // view there has the ID; each null check relies on that.
      ShapeableImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivConfirm;
      ShapeableImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // layoutTop is the root itself, so this step can never reach the missing-ID path. A root
      // that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout layoutTop = (LinearLayout) rootView;

      id = R.id.numberEnd;
      NumberUpdateView numberEnd = ViewBindings.findChildViewById(rootView, id);
      if (numberEnd == null) {
        break missingId;
      }

      id = R.id.numberStart;
      NumberUpdateView numberStart = ViewBindings.findChildViewById(rootView, id);
      if (numberStart == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.trim_duration;
      TextView trimDuration = ViewBindings.findChildViewById(rootView, id);
      if (trimDuration == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_seekBar;
      VideoRangeSeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      id = R.id.video_view;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, so every field of the binding is filled.
      return new DialogTrimVideoBinding((LinearLayout) rootView, ivCancel, ivConfirm, layoutTop,
          numberEnd, numberStart, play, trimDuration, videoContainer, videoSeekBar, videoView);
    }
    // Example: if only video_seekBar is absent, the seven earlier checks pass and id still holds
    // R.id.video_seekBar. getResourceName then yields a name of the form package:id/video_seekBar
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
