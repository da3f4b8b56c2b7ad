/*
 * Holds typed references to the views of R.layout.activity_mk_video_to_audio so callers can reach
 * them without their own lookups. The two inflate overloads inflate that layout and pass its root
 * to bind. bind looks up each required child by ID in a fixed order. It then either builds the
 * binding through the constructor or throws a NullPointerException naming the first ID it could
 * not find. Every field is final and set once, and rootView and container end up as the same
 * LinearLayout object, which getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.garsario.R;
import com.github.garsario.audio.toaudio.PelroLinItemView;
import com.github.garsario.video.widget.RangeProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityMkPelroLinBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the ID bottom_ad_container, which differs from the field name.
   */
  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final MaterialButton btConvert;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ShapeableImageView ivCoverPreview;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ShapeableImageView ivPlayToggle;

  @NonNull
  public final LinearLayout layoutAudioConfig;

  @NonNull
  public final LinearLayout layoutBitrate;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final PelroLinItemView layoutCover;

  @NonNull
  public final FrameLayout layoutCoverChange;

  @NonNull
  public final ConstraintLayout layoutCoverContent;

  @NonNull
  public final PelroLinItemView layoutCut;

  @NonNull
  public final PelroLinItemView layoutFade;

  @NonNull
  public final LinearLayout layoutFormat;

  @NonNull
  public final PelroLinItemView layoutQuality;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by an ID lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PelroLinItemView layoutTag;

  @NonNull
  public final PelroLinItemView layoutVolume;

  @NonNull
  public final PlayerView playerView;

  /**
   * Filled from the ID sl_progress, so the field name and the layout ID do not match.
   */
  @NonNull
  public final RangeProgressBar progressBar;

  @NonNull
  public final TextView tvAudioFormat;

  @NonNull
  public final TextView tvBitrate;

  @NonNull
  public final TextView tvBitrateState;

  @NonNull
  public final TextView tvBitrateTitle;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvPlayTime;

  /**
   * Only stores the given views and does no lookups or checks of its own, so when it is called
   * directly instead of through bind, nothing at runtime stops a null from being stored.
   */
  public ActivityMkPelroLinBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull MaterialButton btConvert,
      @NonNull ImageView ivBack, @NonNull ShapeableImageView ivCoverPreview,
      @NonNull ImageView ivHelp, @NonNull ShapeableImageView ivPlayToggle,
      @NonNull LinearLayout layoutAudioConfig, @NonNull LinearLayout layoutBitrate,
      @NonNull LinearLayout layoutBottom, @NonNull PelroLinItemView layoutCover,
      @NonNull FrameLayout layoutCoverChange, @NonNull ConstraintLayout layoutCoverContent,
      @NonNull PelroLinItemView layoutCut, @NonNull PelroLinItemView layoutFade,
      @NonNull LinearLayout layoutFormat, @NonNull PelroLinItemView layoutQuality,
      @NonNull LinearLayout container, @NonNull PelroLinItemView layoutTag,
      @NonNull PelroLinItemView layoutVolume, @NonNull PlayerView playerView,
      @NonNull RangeProgressBar progressBar, @NonNull TextView tvAudioFormat,
      @NonNull TextView tvBitrate, @NonNull TextView tvBitrateState,
      @NonNull TextView tvBitrateTitle, @NonNull TextView tvFilename,
      @NonNull TextView tvPlayTime) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btConvert = btConvert;
    this.ivBack = ivBack;
    this.ivCoverPreview = ivCoverPreview;
    this.ivHelp = ivHelp;
    this.ivPlayToggle = ivPlayToggle;
    this.layoutAudioConfig = layoutAudioConfig;
    this.layoutBitrate = layoutBitrate;
    this.layoutBottom = layoutBottom;
    this.layoutCover = layoutCover;
    this.layoutCoverChange = layoutCoverChange;
    this.layoutCoverContent = layoutCoverContent;
    this.layoutCut = layoutCut;
    this.layoutFade = layoutFade;
    this.layoutFormat = layoutFormat;
    this.layoutQuality = layoutQuality;
    this.container = container;
    this.layoutTag = layoutTag;
    this.layoutVolume = layoutVolume;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.tvAudioFormat = tvAudioFormat;
    this.tvBitrate = tvBitrate;
    this.tvBitrateState = tvBitrateState;
    this.tvBitrateTitle = tvBitrateTitle;
    this.tvFilename = tvFilename;
    this.tvPlayTime = tvPlayTime;
  }

  /**
   * Meets the ViewBinding contract by returning the LinearLayout that bind received as its root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMkPelroLinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMkPelroLinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, because inflating with attach set to true would return the parent,
    // and bind needs the inflated root.
    View root = inflater.inflate(R.layout.activity_mk_video_to_audio, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }

    // Any missing child makes bind throw, so inflate fails the same way rather than returning a
    // partial binding.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout. rootView must be a LinearLayout, or a cast
   * below throws ClassCastException once all earlier lookups have passed.
   */
  @NonNull
  public static ActivityMkPelroLinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error below.
    int id;
    // Each lookup sets id first and leaves this block at the first null, so the code after the
    // block runs only for a missing view, and id then names exactly that view. For example, if
    // iv_back is absent, the block exits with id equal to R.id.iv_back and the later IDs are never
    // checked.
    missingId: {
      id = R.id.bottom_ad_container;
      // findChildViewById searches the root's descendants but not the root itself, so the root can
      // never satisfy one of these IDs.
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.bt_convert;
      MaterialButton btConvert = ViewBindings.findChildViewById(rootView, id);
      if (btConvert == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cover_preview;
      ShapeableImageView ivCoverPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPreview == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_play_toggle;
      ShapeableImageView ivPlayToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayToggle == null) {
        break missingId;
      }

      id = R.id.layoutAudioConfig;
      LinearLayout layoutAudioConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioConfig == null) {
        break missingId;
      }

      id = R.id.layout_bitrate;
      LinearLayout layoutBitrate = ViewBindings.findChildViewById(rootView, id);
      if (layoutBitrate == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      PelroLinItemView layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.layout_cover_change;
      FrameLayout layoutCoverChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverChange == null) {
        break missingId;
      }

      id = R.id.layout_cover_content;
      ConstraintLayout layoutCoverContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverContent == null) {
        break missingId;
      }

      id = R.id.layout_cut;
      PelroLinItemView layoutCut = ViewBindings.findChildViewById(rootView, id);
      if (layoutCut == null) {
        break missingId;
      }

      id = R.id.layout_fade;
      PelroLinItemView layoutFade = ViewBindings.findChildViewById(rootView, id);
      if (layoutFade == null) {
        break missingId;
      }

      id = R.id.layout_format;
      LinearLayout layoutFormat = ViewBindings.findChildViewById(rootView, id);
      if (layoutFormat == null) {
        break missingId;
      }

      id = R.id.layout_quality;
      PelroLinItemView layoutQuality = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuality == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, so container comes from a cast of rootView.
      // It needs no null check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.layout_tag;
      PelroLinItemView layoutTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutTag == null) {
        break missingId;
      }

      id = R.id.layout_volume;
      PelroLinItemView layoutVolume = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolume == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.sl_progress;
      RangeProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_audio_format;
      TextView tvAudioFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioFormat == null) {
        break missingId;
      }

      id = R.id.tv_bitrate;
      TextView tvBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvBitrate == null) {
        break missingId;
      }

      id = R.id.tv_bitrate_state;
      TextView tvBitrateState = ViewBindings.findChildViewById(rootView, id);
      if (tvBitrateState == null) {
        break missingId;
      }

      id = R.id.tv_bitrate_title;
      TextView tvBitrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBitrateTitle == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded. The root is passed twice, once as
      // rootView and once as container.
      return new ActivityMkPelroLinBinding((LinearLayout) rootView, adContainer, btConvert,
          ivBack, ivCoverPreview, ivHelp, ivPlayToggle, layoutAudioConfig, layoutBitrate,
          layoutBottom, layoutCover, layoutCoverChange, layoutCoverContent, layoutCut, layoutFade,
          layoutFormat, layoutQuality, container, layoutTag, layoutVolume, playerView, progressBar,
          tvAudioFormat, tvBitrate, tvBitrateState, tvBitrateTitle, tvFilename, tvPlayTime);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers get either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
