/*
 * Binds the layout_video_view_controls layout: a FrameLayout with a play toggle, a seek bar, and
 * start and end text views. The class name and the layout name differ, so inflation goes by
 * R.layout.layout_video_view_controls. bind checks the four children in order and throws with the
 * first missing id; otherwise the constructor gets them, with the root cast to FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class VideoViewControlsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final SeekBar videoSeekBar;

  @NonNull
  public final ImageView videoToggle;

  public VideoViewControlsBinding(@NonNull FrameLayout rootView, @NonNull TextView tvEnd,
      @NonNull TextView tvStart, @NonNull SeekBar videoSeekBar, @NonNull ImageView videoToggle) {
    this.rootView = rootView;
    this.tvEnd = tvEnd;
    this.tvStart = tvStart;
    this.videoSeekBar = videoSeekBar;
    this.videoToggle = videoToggle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoViewControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoViewControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Note the layout name used here; it does not follow the class name as the other bindings do.
    View root = inflater.inflate(R.layout.layout_video_view_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoViewControlsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    // Each step stores the id before the lookup, so a break carries the missing id out. For
    // example, a missing video_seekBar stops the search before video_toggle.
    missingId: {
      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.video_seekBar;
      SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      id = R.id.video_toggle;
      ImageView videoToggle = ViewBindings.findChildViewById(rootView, id);
      if (videoToggle == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes last, after all four children were found.
      return new VideoViewControlsBinding((FrameLayout) rootView, tvEnd, tvStart, videoSeekBar,
          videoToggle);
    }
    // Converts the int id to its resource name, so the exception shows which view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
