/*
 * Binds the audio-merge popup menu. inflate builds R.layout.popup_audio_merge_menu, and bind looks
 * up its two LinearLayout rows by ID and casts the root to MaterialCardView. The remove row is
 * checked before the trim row. The first one missing stops bind with a NullPointerException naming
 * its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

/**
 * ViewBinding class for the layout file: res/layout/popup_audio_merge_menu.xml
 */
public final class PopupAudioMergeMenuBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  @NonNull public final LinearLayout layoutRemove;

  @NonNull public final LinearLayout layoutTrim;

  public PopupAudioMergeMenuBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout layoutRemove,
      @NonNull LinearLayout layoutTrim) {
    this.rootView = rootView;
    this.layoutRemove = layoutRemove;
    this.layoutTrim = layoutTrim;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAudioMergeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAudioMergeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.popup_audio_merge_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAudioMergeMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutRemove;
      LinearLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemove == null) {
        break missingId;
      }

      id = R.id.layoutTrim;
      LinearLayout layoutTrim = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrim == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view given to bind is not a
      // MaterialCardView.
      return new PopupAudioMergeMenuBinding((MaterialCardView) rootView, layoutRemove, layoutTrim);
    }
    // id still holds the ID whose lookup returned null, so the message names that row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
