/*
 * Binds the dialog_mk_edit_audio_quality layout, whose LinearLayout root holds a
 * MaterialAutoCompleteTextView, a MaterialButtonToggleGroup and two MaterialButtons. inflate hands
 * the new tree to bind, which resolves each child by its snake_case ID, such as
 * auto_complete_frequency for autoCompleteFrequency. It builds the binding only if all four views
 * exist. The two buttons are looked up by their own IDs, so they are reachable without going
 * through btnGroupChannel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.garsario.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogMkEditAudioQualityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView autoCompleteFrequency;

  @NonNull
  public final MaterialButtonToggleGroup btnGroupChannel;

  @NonNull
  public final MaterialButton btnMono;

  @NonNull
  public final MaterialButton btnStereo;

  public DialogMkEditAudioQualityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialAutoCompleteTextView autoCompleteFrequency,
      @NonNull MaterialButtonToggleGroup btnGroupChannel, @NonNull MaterialButton btnMono,
      @NonNull MaterialButton btnStereo) {
    this.rootView = rootView;
    this.autoCompleteFrequency = autoCompleteFrequency;
    this.btnGroupChannel = btnGroupChannel;
    this.btnMono = btnMono;
    this.btnStereo = btnStereo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMkEditAudioQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMkEditAudioQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mk_edit_audio_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMkEditAudioQualityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_complete_frequency;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so these IDs must belong to views nested inside the LinearLayout.
      MaterialAutoCompleteTextView autoCompleteFrequency = (MaterialAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteFrequency == null) {
        break missingId;
      }

      id = R.id.btn_group_channel;
      MaterialButtonToggleGroup btnGroupChannel = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (btnGroupChannel == null) {
        break missingId;
      }

      id = R.id.btn_mono;
      MaterialButton btnMono = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMono == null) {
        break missingId;
      }

      id = R.id.btn_stereo;
      MaterialButton btnStereo = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStereo == null) {
        break missingId;
      }

      return new DialogMkEditAudioQualityBinding((LinearLayout) rootView, autoCompleteFrequency,
          btnGroupChannel, btnMono, btnStereo);
    }
    // Reached only through a break. id then holds the first ID whose lookup returned null, in the
    // order auto_complete_frequency, btn_group_channel, btn_mono, btn_stereo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
