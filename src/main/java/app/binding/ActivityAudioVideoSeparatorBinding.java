/*
 * Gathers the views of the audio–video separator layout into typed final fields, which cover a
 * video surface in a card, an audio preview, a seek bar, time and file-name labels, and a title
 * bar. Either inflate overload inflates the layout and passes its root to bind, which resolves
 * each child by ID in a set order and then calls the constructor. The first child that cannot be
 * found stops binding with an exception that carries that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.features.video.merge2.FitTextureView;
import com.github.daldeno.widget.SimpleTitleBar;
import com.github.garsario.R;
import com.github.garsario.common.widget.AudioPreviewView;
import com.google.android.material.card.MaterialCardView;

public final class ActivityAudioVideoSeparatorBinding implements ViewBinding {
  /**
   * Top-level LinearLayout handed back by getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AudioPreviewView audioPreviewView;

  @NonNull
  public final ImageView ivPlayCenter;

  /**
   * Filled by bind with the root view itself rather than by an ID lookup, so it refers to the same
   * object as root.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final LinearLayout playbackControls;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final TextView tvAudioFileName;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvVideoFileName;

  @NonNull
  public final MaterialCardView videoContainer;

  @NonNull
  public final FitTextureView videoView;

  /**
   * Plain assignment with no validation; bind is what ensures every argument was found before this
   * runs.
   */
  public ActivityAudioVideoSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull AudioPreviewView audioPreviewView, @NonNull ImageView ivPlayCenter,
      @NonNull LinearLayout layoutRoot, @NonNull LinearLayout playbackControls,
      @NonNull SeekBar seekBar, @NonNull SimpleTitleBar titleBar,
      @NonNull TextView tvAudioFileName, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvTotalTime, @NonNull TextView tvVideoFileName,
      @NonNull MaterialCardView videoContainer, @NonNull FitTextureView videoView) {
    this.root = rootView;
    this.audioPreviewView = audioPreviewView;
    this.ivPlayCenter = ivPlayCenter;
    this.layoutRoot = layoutRoot;
    this.playbackControls = playbackControls;
    this.seekBar = seekBar;
    this.titleBar = titleBar;
    this.tvAudioFileName = tvAudioFileName;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.tvVideoFileName = tvVideoFileName;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAudioVideoSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, attaches it if requested, and binds it. The parent may be null only when
   * attachToParent is false.
   */
  @NonNull
  public static ActivityAudioVideoSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater size the root with that parent's layout params, while
    // false defers attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_audio_video_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, and this happens after the root may already have been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAudioVideoSeparatorBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A failed lookup leaves this block through break, so the final return is skipped and id is
    // left pointing at the view that was not found.
    missingId: {
      // Lookup order sets which ID is reported: with audioPreviewView present but both seekBar and
      // videoView absent, the message names seekBar, because it is checked first.
      id = R.id.audioPreviewView;
      AudioPreviewView audioPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (audioPreviewView == null) {
        break missingId;
      }

      id = R.id.ivPlayCenter;
      ImageView ivPlayCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayCenter == null) {
        break missingId;
      }

      // Cast, not looked up; a root of another type throws ClassCastException here before any
      // later child is checked.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.playbackControls;
      LinearLayout playbackControls = ViewBindings.findChildViewById(rootView, id);
      if (playbackControls == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAudioFileName;
      TextView tvAudioFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioFileName == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvVideoFileName;
      TextView tvVideoFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoFileName == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      MaterialCardView videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      FitTextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // All eleven looked-up children are non-null at this point; rootView is passed both as the
      // root and as layoutRoot.
      return new ActivityAudioVideoSeparatorBinding((LinearLayout) rootView, audioPreviewView,
          ivPlayCenter, layoutRoot, playbackControls, seekBar, titleBar, tvAudioFileName,
          tvCurrentTime, tvTotalTime, tvVideoFileName, videoContainer, videoView);
    }
    // getResourceName gives the full name of the failing ID, such as <package>:id/videoView, for
    // the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
