/*
 * Binds the views of R.layout.activity_dialog_trim_video under a FrameLayout root. These are a
 * TextureView with its FrameLayout container, a VideoRangeSeekBar, start and end
 * NumberUpdateViews, a VideoPlayIconView, a duration text, cancel and confirm images, and an inner
 * LinearLayout. inflate builds the tree and passes its root to bind. bind resolves all ten
 * children by id and returns one holder, or throws a NullPointerException that names the first id
 * it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.widget.NumberUpdateView;
import com.github.daldeno.widget.VideoPlayIconView;
import com.github.garsario.R;
import com.github.oblenex.trim.VideoRangeSeekBar;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Fields are final and assigned once, so code holding the binding always reaches the views of the
 * tree it was bound to.
 */
public final class TrimVideoDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivCancel;

  @NonNull
  public final ShapeableImageView ivConfirm;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final NumberUpdateView numberEnd;

  @NonNull
  public final NumberUpdateView numberStart;

  @NonNull
  public final VideoPlayIconView play;

  @NonNull
  public final TextView trimDuration;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoRangeSeekBar videoSeekBar;

  /**
   * Only looked up here. Rendering into this TextureView is up to whoever holds the binding.
   */
  @NonNull
  public final TextureView videoView;

  /**
   * Takes the ten children plus the root and checks none of them. bind is the path that ensures
   * each was found under that root.
   */
  public TrimVideoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView ivCancel, @NonNull ShapeableImageView ivConfirm,
      @NonNull LinearLayout layoutRoot, @NonNull NumberUpdateView numberEnd,
      @NonNull NumberUpdateView numberStart, @NonNull VideoPlayIconView play,
      @NonNull TextView trimDuration, @NonNull FrameLayout videoContainer,
      @NonNull VideoRangeSeekBar videoSeekBar, @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.layoutRoot = layoutRoot;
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrimVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrimVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the dialog's own root. If attachToParent is true,
    // parent must be non-null or addView throws, and bind runs only after the attach.
    View root = inflater.inflate(R.layout.activity_dialog_trim_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, but the final cast needs a FrameLayout. Another type throws
   * ClassCastException after all ten lookups succeed.
   */
  @NonNull
  public static TrimVideoDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      // The order here decides which id is named when several are absent. With ivCancel and
      // video_view both gone, only ivCancel is reported.
      id = R.id.ivCancel;
      ShapeableImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivConfirm;
      ShapeableImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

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
      VideoPlayIconView play = ViewBindings.findChildViewById(rootView, id);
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

      // Every lookup succeeded by this point, so none of the ten fields can be null.
      return new TrimVideoDialogBinding((FrameLayout) rootView, ivCancel, ivConfirm, layoutRoot,
          numberEnd, numberStart, play, trimDuration, videoContainer, videoSeekBar, videoView);
    }
    // id is the one set just before the failing lookup, and getResourceName turns it into text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
