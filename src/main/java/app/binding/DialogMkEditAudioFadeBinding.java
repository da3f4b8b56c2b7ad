/*
 * Binds the dialog_mk_edit_audio_fade layout: a LinearLayout root holding two Sliders and four
 * TextViews for fade-in and fade-out. inflate creates the tree and passes it to bind, which looks
 * up the six children by ID in declaration order. It constructs the binding only when all six are
 * present; otherwise it throws, naming the first missing ID. The fields are public and final, so
 * callers read views straight from the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.google.android.material.slider.Slider;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogMkEditAudioFadeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Slider sliderFadeIn;

  @NonNull
  public final Slider sliderFadeOut;

  @NonNull
  public final TextView tvFadeInTitle;

  @NonNull
  public final TextView tvFadeInValue;

  @NonNull
  public final TextView tvFadeOutTitle;

  @NonNull
  public final TextView tvFadeOutValue;

  public DialogMkEditAudioFadeBinding(@NonNull LinearLayout rootView,
      @NonNull Slider sliderFadeIn, @NonNull Slider sliderFadeOut, @NonNull TextView tvFadeInTitle,
      @NonNull TextView tvFadeInValue, @NonNull TextView tvFadeOutTitle,
      @NonNull TextView tvFadeOutValue) {
    this.rootView = rootView;
    this.sliderFadeIn = sliderFadeIn;
    this.sliderFadeOut = sliderFadeOut;
    this.tvFadeInTitle = tvFadeInTitle;
    this.tvFadeInValue = tvFadeInValue;
    this.tvFadeOutTitle = tvFadeOutTitle;
    this.tvFadeOutValue = tvFadeOutValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMkEditAudioFadeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMkEditAudioFadeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it still supplies layout params for the root even though
    // attachToRoot is false; attaching is done by addView only when requested.
    View root = inflater.inflate(R.layout.dialog_mk_edit_audio_fade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMkEditAudioFadeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id set to the view just searched. That skips
    // construction and falls through to the error path below.
    missingId: {
      id = R.id.sliderFadeIn;
      Slider sliderFadeIn = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (sliderFadeIn == null) {
        break missingId;
      }

      id = R.id.sliderFadeOut;
      Slider sliderFadeOut = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (sliderFadeOut == null) {
        break missingId;
      }

      id = R.id.tvFadeInTitle;
      TextView tvFadeInTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFadeInTitle == null) {
        break missingId;
      }

      id = R.id.tvFadeInValue;
      TextView tvFadeInValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFadeInValue == null) {
        break missingId;
      }

      id = R.id.tvFadeOutTitle;
      TextView tvFadeOutTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFadeOutTitle == null) {
        break missingId;
      }

      id = R.id.tvFadeOutValue;
      TextView tvFadeOutValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFadeOutValue == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException, not the NullPointerException below, if
      // the layout's top view is of another type.
      return new DialogMkEditAudioFadeBinding((LinearLayout) rootView, sliderFadeIn, sliderFadeOut,
          tvFadeInTitle, tvFadeInValue, tvFadeOutTitle, tvFadeOutValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/entry form of the ID, so the message
    // identifies the exact resource entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
