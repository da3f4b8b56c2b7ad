/*
 * Wraps an inflated layout whose root is a MaterialCardView and exposes only that root, since bind
 * looks up no child views. inflate builds the view tree and passes it to bind, which casts it into
 * the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

public final class AudioMergeItemBinding2 implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  public AudioMergeItemBinding2(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMergeItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioMergeItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root unattached and makes inflate return the item's own root instead
    // of parent, while parent still supplies layout params; attaching, if requested, happens just
    // below.
    View root = inflater.inflate(R.layout.item_audio_merge_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioMergeItemBinding2 bind(@NonNull View rootView) {
    // A root of any other type fails the cast on the return line with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AudioMergeItemBinding2((MaterialCardView) rootView);
  }
}
