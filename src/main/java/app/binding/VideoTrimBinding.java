/*
 * Gathers the views of the ui_activity_video_trim screen: title bar, texture-backed video area
 * with play icon, range seek bar with start and end number views, trim duration text, bottom
 * layout and ad container. inflate creates the tree and hands it to bind. bind resolves ten
 * children in a fixed order inside a labeled block, casting the root to LinearLayout along the
 * way. A null lookup breaks out, and the NullPointerException then names the ID stored in id at
 * that moment.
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

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.daldeno.widget.NumberUpdateView;
import com.github.daldeno.widget.SimpleTitleBar;
import com.github.daldeno.widget.VideoPlayIconView;
import com.github.garsario.R;
import com.github.oblenex.trim.VideoRangeSeekBar;

/**
 * 视频剪辑
 * <p>
 * video editing
 */
public final class VideoTrimBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final AdContainerView bottomAdContainer;

  @NonNull public final LinearLayout layoutBottom;

  /**
   * Same object as rootView: bind stores the cast root under both names.
   */
  @NonNull public final LinearLayout container;

  @NonNull public final NumberUpdateView numberEnd;

  @NonNull public final NumberUpdateView numberStart;

  @NonNull public final VideoPlayIconView playIcon;

  @NonNull public final SimpleTitleBar titleBar;

  @NonNull public final TextView trimDurationText;

  @NonNull public final FrameLayout videoContainer;

  @NonNull public final VideoRangeSeekBar videoSeekBar;

  /**
   * A TextureView looked up under video_view; bind checks it last.
   */
  @NonNull public final TextureView videoView;

  /**
   * Parameter names follow the layout IDs while fields use other names: play goes to playIcon,
   * trimDuration to trimDurationText and mainLayout to container.
   */
  public VideoTrimBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView bottomAdContainer, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout mainLayout, @NonNull NumberUpdateView numberEnd,
      @NonNull NumberUpdateView numberStart, @NonNull VideoPlayIconView play,
      @NonNull SimpleTitleBar titleBar, @NonNull TextView trimDuration,
      @NonNull FrameLayout videoContainer, @NonNull VideoRangeSeekBar videoSeekBar,
      @NonNull TextureView videoView) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.layoutBottom = layoutBottom;
    this.container = mainLayout;
    this.numberEnd = numberEnd;
    this.numberStart = numberStart;
    this.playIcon = play;
    this.titleBar = titleBar;
    this.trimDurationText = trimDuration;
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
  public static VideoTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here so that the optional addView below is the only
    // attachment; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_activity_video_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrimBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.bottom_ad_container;
      AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The root cast sits after the first two lookups. A missing bottom_ad_container or
      // layout_bottom is therefore reported by NullPointerException before a wrong root type can
      // raise ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // Example: with numberEnd present but numberStart absent, the break occurs with id equal to
      // R.id.numberStart, and the message ends in id/numberStart.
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

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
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

      return new VideoTrimBinding((LinearLayout) rootView, bottomAdContainer, layoutBottom,
          mainLayout, numberEnd, numberStart, play, titleBar, trimDuration, videoContainer,
          videoSeekBar, videoView);
    }
    // Only a labeled break reaches here; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
