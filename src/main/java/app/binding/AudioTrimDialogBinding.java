/*
 * Holds typed references to the views of the audio trim dialog layout, so callers reach them
 * without their own id lookups. Callers either use inflate, which builds
 * R.layout.activity_dialog_audio_trim and hands its root to bind, or call bind directly on a root
 * they already have. bind resolves thirteen child views by id and then builds one holder whose
 * root is a FrameLayout. The first id it cannot find stops the process with a NullPointerException
 * that names that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.github.garsario.audio.trim.AudioRangeView;
import com.github.garsario.video.trim.NumberView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every field is final and set only by the constructor, so a binding keeps pointing at the same
 * views for its whole life. A new view tree needs a fresh inflate or bind.
 */
public final class AudioTrimDialogBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot. The other fields are views that bind
   * found below it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AudioRangeView audioRange;

  @NonNull
  public final FloatingActionButton fabForward;

  @NonNull
  public final FloatingActionButton fabPlay;

  @NonNull
  public final FloatingActionButton fabRewind;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  @NonNull
  public final ShapeableImageView ivCancel;

  @NonNull
  public final ShapeableImageView ivConfirm;

  @NonNull
  public final ImageView ivScaleLarge;

  @NonNull
  public final ImageView ivScaleSmall;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final NumberView numberLeft;

  @NonNull
  public final NumberView numberRight;

  @NonNull
  public final TextView tvDuration;

  /**
   * Stores the views exactly as given and checks nothing. Only bind guarantees that each one was
   * actually found under this same root.
   */
  public AudioTrimDialogBinding(@NonNull FrameLayout rootView, @NonNull AudioRangeView audioRange,
      @NonNull FloatingActionButton fabForward, @NonNull FloatingActionButton fabPlay,
      @NonNull FloatingActionButton fabRewind, @NonNull HorizontalScrollView horizontalScroll,
      @NonNull ShapeableImageView ivCancel, @NonNull ShapeableImageView ivConfirm,
      @NonNull ImageView ivScaleLarge, @NonNull ImageView ivScaleSmall,
      @NonNull LinearLayout layoutRoot, @NonNull NumberView numberLeft,
      @NonNull NumberView numberRight, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.audioRange = audioRange;
    this.fabForward = fabForward;
    this.fabPlay = fabPlay;
    this.fabRewind = fabRewind;
    this.horizontalScroll = horizontalScroll;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.ivScaleLarge = ivScaleLarge;
    this.ivScaleSmall = ivScaleSmall;
    this.layoutRoot = layoutRoot;
    this.numberLeft = numberLeft;
    this.numberRight = numberRight;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioTrimDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and nothing gets
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTrimDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the attach is done by hand below, so the call returns
    // the layout's own root rather than the parent. The parent is still passed so the inflater can
    // build matching layout params. When attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_dialog_audio_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws while the root is already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static AudioTrimDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error names the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If audio_range and tvDuration are
    // both absent, only audio_range is reported.
    missingId: {
      id = R.id.audio_range;
      AudioRangeView audioRange = ViewBindings.findChildViewById(rootView, id);
      if (audioRange == null) {
        break missingId;
      }

      id = R.id.fabForward;
      FloatingActionButton fabForward = ViewBindings.findChildViewById(rootView, id);
      if (fabForward == null) {
        break missingId;
      }

      id = R.id.fabPlay;
      FloatingActionButton fabPlay = ViewBindings.findChildViewById(rootView, id);
      if (fabPlay == null) {
        break missingId;
      }

      id = R.id.fabRewind;
      FloatingActionButton fabRewind = ViewBindings.findChildViewById(rootView, id);
      if (fabRewind == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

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

      id = R.id.ivScaleLarge;
      ImageView ivScaleLarge = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleLarge == null) {
        break missingId;
      }

      id = R.id.ivScaleSmall;
      ImageView ivScaleSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleSmall == null) {
        break missingId;
      }

      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.numberLeft;
      NumberView numberLeft = ViewBindings.findChildViewById(rootView, id);
      if (numberLeft == null) {
        break missingId;
      }

      id = R.id.numberRight;
      NumberView numberRight = ViewBindings.findChildViewById(rootView, id);
      if (numberRight == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // All thirteen views were found by this point, so the holder never carries a null field.
      return new AudioTrimDialogBinding((FrameLayout) rootView, audioRange, fabForward, fabPlay,
          fabRewind, horizontalScroll, ivCancel, ivConfirm, ivScaleLarge, ivScaleSmall, layoutRoot,
          numberLeft, numberRight, tvDuration);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
