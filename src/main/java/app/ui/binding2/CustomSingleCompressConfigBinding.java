/*
 * Gives typed access to the two sliders and five text views of the
 * frag_custom_single_compress_config layout, whose root must be a LinearLayout. Both inflate
 * overloads build the layout and pass its root to bind. bind finds each child by ID and throws as
 * soon as one is missing. bind can also wrap a view that was inflated elsewhere. The fields are
 * final, so an instance keeps the views it was built with.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CustomSingleCompressConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Slider sliderBitrate;

  @NonNull
  public final Slider sliderResolution;

  @NonNull
  public final TextView tvBitrate;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvSeekBitrate;

  @NonNull
  public final TextView tvSeekResolution;

  @NonNull
  public final TextView tvSize;

  /**
   * Stores the views without checking them. bind is the path that makes sure none of them is null
   * before this constructor runs.
   */
  public CustomSingleCompressConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Slider sliderBitrate, @NonNull Slider sliderResolution, @NonNull TextView tvBitrate,
      @NonNull TextView tvResolution, @NonNull TextView tvSeekBitrate,
      @NonNull TextView tvSeekResolution, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.sliderBitrate = sliderBitrate;
    this.sliderResolution = sliderResolution;
    this.tvBitrate = tvBitrate;
    this.tvResolution = tvResolution;
    this.tvSeekBitrate = tvSeekBitrate;
    this.tvSeekResolution = tvSeekResolution;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSingleCompressConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSingleCompressConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies the root's layout params,
    // and attaching happens below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_custom_single_compress_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSingleCompressConfigBinding bind(@NonNull View rootView) {
    // After a break, this holds the ID of the first view that was not found, checked in the order
    // written below.
    int id;
    // Any break skips the return and falls through to the error code, so the return is reached
    // only when all seven lookups succeed.
    missingId: {
      id = R.id.slider_bitrate;
      Slider sliderBitrate = ViewBindings.findChildViewById(rootView, id);
      if (sliderBitrate == null) {
        break missingId;
      }

      id = R.id.slider_resolution;
      Slider sliderResolution = ViewBindings.findChildViewById(rootView, id);
      if (sliderResolution == null) {
        break missingId;
      }

      id = R.id.tv_bitrate;
      TextView tvBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvBitrate == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_seek_bitrate;
      TextView tvSeekBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekBitrate == null) {
        break missingId;
      }

      id = R.id.tv_seek_resolution;
      TextView tvSeekResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekResolution == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new CustomSingleCompressConfigBinding((LinearLayout) rootView, sliderBitrate,
          sliderResolution, tvBitrate, tvResolution, tvSeekBitrate, tvSeekResolution, tvSize);
    }
    // Turns the numeric ID into a readable name of the form package:id/entry, for example one
    // ending in id/tv_size, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
