package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.daldeno.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the layout_simple_video_view layout: a LinearLayout root with seven typed views beneath
 * it, among them an ImageButton, a SeekBar, two TextViews, a FrameLayout, a VideoView and a nested
 * LinearLayout. inflate builds the tree and delegates to bind. bind resolves the seven views in
 * field order and throws NullPointerException naming the first ID it cannot find. Every field is
 * final and set once in the constructor.
 */
public final class SimpleVideoViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPlayPause;

  /**
   * Found by a child lookup, so it is a descendant of rootView and never the root itself.
   */
  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final SeekBar seekbarProgress;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoView videoView;

  /**
   * Takes the views as given with no checks; instances built by bind carry no nulls.
   */
  public SimpleVideoViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnPlayPause,
      @NonNull LinearLayout controlPanel, @NonNull SeekBar seekbarProgress,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvDuration,
      @NonNull FrameLayout videoContainer, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.controlPanel = controlPanel;
    this.seekbarProgress = seekbarProgress;
    this.tvCurrentTime = tvCurrentTime;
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
  public static SimpleVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater so parent only shapes layout params; addView below
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_simple_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleVideoViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the first missing ID in the order
    // btn_play_pause, control_panel, seekbar_progress, tv_current_time, tv_duration,
    // video_container, video_view; a layout lacking both tv_duration and video_view reports
    // tv_duration.
    missingId: {
      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.control_panel;
      // The cast also fails with ClassCastException if control_panel is some other kind of view.
      LinearLayout controlPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.seekbar_progress;
      SeekBar seekbarProgress = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarProgress == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The last lookup; once it succeeds, all seven children are known to be non-null.
      VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, so a wrong root type surfaces as
      // ClassCastException after all children were found.
      return new SimpleVideoViewBinding((LinearLayout) rootView, btnPlayPause, controlPanel,
          seekbarProgress, tvCurrentTime, tvDuration, videoContainer, videoView);
    }
    // The resource name of the failing ID forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
