/*
 * Binds the volume dialog views of R.layout.dialog_mk_edit_audio_volume: two image buttons, a
 * Material Slider and two text views under a LinearLayout root. bind finds the five children by ID
 * and returns the binding, or throws a NullPointerException with the name of the first missing ID.
 * Both inflate overloads end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.slider.Slider;

/**
 * 编辑音频音量弹窗布局 ViewBinding 类
 */
public final class DialogMkEditAudioVolumeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDecrease;

  @NonNull
  public final ImageButton btnIncrease;

  /**
   * Filled from the ID slider_volume. Its range and steps come from the layout, not from this
   * class.
   */
  @NonNull
  public final Slider sliderVolume;

  @NonNull
  public final TextView tvVolumePercent;

  @NonNull
  public final TextView tvVolumeTip;

  public DialogMkEditAudioVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnDecrease, @NonNull ImageButton btnIncrease,
      @NonNull Slider sliderVolume, @NonNull TextView tvVolumePercent,
      @NonNull TextView tvVolumeTip) {
    this.rootView = rootView;
    this.btnDecrease = btnDecrease;
    this.btnIncrease = btnIncrease;
    this.sliderVolume = sliderVolume;
    this.tvVolumePercent = tvVolumePercent;
    this.tvVolumeTip = tvVolumeTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMkEditAudioVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMkEditAudioVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the LinearLayout root is returned. Attaching happens only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_mk_edit_audio_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static DialogMkEditAudioVolumeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error below.
    int id;
    // The IDs are checked in the order btn_decrease, btn_increase, slider_volume,
    // tv_volume_percent, tv_volume_tip. The first one missing is the one reported.
    missingId: {
      id = R.id.btn_decrease;
      ImageButton btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }

      id = R.id.btn_increase;
      ImageButton btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.slider_volume;
      Slider sliderVolume = ViewBindings.findChildViewById(rootView, id);
      if (sliderVolume == null) {
        break missingId;
      }

      id = R.id.tv_volume_percent;
      TextView tvVolumePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumePercent == null) {
        break missingId;
      }

      id = R.id.tv_volume_tip;
      TextView tvVolumeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeTip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five views were found. Another root type
      // throws ClassCastException.
      return new DialogMkEditAudioVolumeBinding((LinearLayout) rootView, btnDecrease, btnIncrease,
          sliderVolume, tvVolumePercent, tvVolumeTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
