/*
 * Collects the views of activity_video_volume_change: toolbar, two-track video view, volume seek
 * bar with its title and value texts, save button and ad container. inflate builds the tree and
 * calls bind. bind looks up seven children in order and casts the root to LinearLayout after the
 * second. A null lookup leaves the labeled block, and the NullPointerException names the ID that
 * id holds at that point.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.daldeno.player.DoubleTrackVideoView;
import com.github.daldeno.widget.VolumeSeekbar;
import com.github.garsario.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * 改变音量
 * <p>
 * changing volume
 */
public final class VideoVolumeChangeBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  /**
   * Found under the layout ID bottom_ad_container, not an ID matching the field name.
   */
  @NonNull public final AdContainerView adContainer;

  @NonNull public final MaterialButton saveButton;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull public final LinearLayout container;

  /**
   * A VolumeSeekbar found under the ID sliderSpeed.
   */
  @NonNull public final VolumeSeekbar speedSlider;

  @NonNull public final MaterialToolbar toolbar;

  @NonNull public final TextView volumeText;

  @NonNull public final TextView volumeTitleText;

  @NonNull public final DoubleTrackVideoView videoPlayView;

  /**
   * Receives already resolved views and assigns them without checks; constructing it directly
   * skips the existence checks in bind.
   */
  public VideoVolumeChangeBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout mainLayout, @NonNull VolumeSeekbar sliderSpeed,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvVolume,
      @NonNull TextView tvVolumeTitle, @NonNull DoubleTrackVideoView videoPlayView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.saveButton = btnSave;
    this.container = mainLayout;
    this.speedSlider = sliderSpeed;
    this.toolbar = toolbar;
    this.volumeText = tvVolume;
    this.volumeTitleText = tvVolumeTitle;
    this.videoPlayView = videoPlayView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoVolumeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoVolumeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_volume_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoVolumeChangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing: the first null found
      // wins, starting with bottom_ad_container.
      id = R.id.bottom_ad_container;
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Cast once btnSave exists; a root of another type then raises ClassCastException instead of
      // the missing-view error.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.sliderSpeed;
      VolumeSeekbar sliderSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderSpeed == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvVolume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.tvVolumeTitle;
      TextView tvVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeTitle == null) {
        break missingId;
      }

      // Last lookup; once it succeeds the block returns and the throw below is skipped.
      id = R.id.video_play_view;
      DoubleTrackVideoView videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      return new VideoVolumeChangeBinding((LinearLayout) rootView, adContainer, btnSave,
          mainLayout, sliderSpeed, toolbar, tvVolume, tvVolumeTitle, videoPlayView);
    }
    // getResourceName gives the full resource name for id; for example, a missing tvVolume yields
    // a name ending in id/tvVolume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
