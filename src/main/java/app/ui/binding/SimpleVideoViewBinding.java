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

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of layout_simple_video_view. bind passes only non-null lookups to the
 * constructor.
 */
public final class SimpleVideoViewBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ImageButton btnPlayPause;

  @n0_2
  public final LinearLayout controlPanel;

  @n0_2
  public final SeekBar seekbarProgress;

  @n0_2
  public final TextView tvCurrentTime;

  @n0_2
  public final TextView tvDuration;

  @n0_2
  public final FrameLayout videoContainer;

  @n0_2
  public final VideoView videoView;

  public SimpleVideoViewBinding(@n0_2 LinearLayout rootView, @n0_2 ImageButton btnPlayPause,
      @n0_2 LinearLayout controlPanel, @n0_2 SeekBar seekbarProgress,
      @n0_2 TextView tvCurrentTime, @n0_2 TextView tvDuration,
      @n0_2 FrameLayout videoContainer, @n0_2 VideoView videoView) {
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
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static SimpleVideoViewBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds to parent afterwards only on request. A null parent with
   * attachToParent true throws at addView.
   */
  @n0_2
  public static SimpleVideoViewBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_simple_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id whose lookup returns null stops binding. If btn_play_pause is absent, the message
   * names it no matter what else is missing.
   */
  @n0_2
  public static SimpleVideoViewBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = (ImageButton) b_2.a(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.control_panel;
      LinearLayout controlPanel = (LinearLayout) b_2.a(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.seekbar_progress;
      SeekBar seekbarProgress = (SeekBar) b_2.a(rootView, id);
      if (seekbarProgress == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = (TextView) b_2.a(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) b_2.a(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = (FrameLayout) b_2.a(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = (VideoView) b_2.a(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A differently typed root throws
      // ClassCastException, not the missing-view message.
      return new SimpleVideoViewBinding((LinearLayout) rootView, btnPlayPause, controlPanel,
          seekbarProgress, tvCurrentTime, tvDuration, videoContainer, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
