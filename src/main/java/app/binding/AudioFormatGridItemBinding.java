/*
 * Wraps the card inflated from item_audio_format_grid together with its format label, so callers
 * reach both through fields. inflate builds the view tree and passes it to bind. bind casts the
 * root to MaterialCardView and looks up tv_format beneath it. If the label is absent, construction
 * stops with a NullPointerException naming the ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

public final class AudioFormatGridItemBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  /**
   * Holds the same view as rootView, since bind passes the cast root for both arguments.
   */
  @NonNull public final MaterialCardView cardContainer;

  @NonNull public final TextView formatText;

  public AudioFormatGridItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardContainer, @NonNull TextView tvFormat) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.formatText = tvFormat;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioFormatGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioFormatGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means parent only supplies layout parameters. Attaching happens below, so
    // a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.item_audio_format_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioFormatGridItemBinding bind(@NonNull View rootView) {
    MaterialCardView cardContainer = (MaterialCardView) rootView;

    int id = R.id.tv_format;
    TextView tvFormat = ViewBindings.findChildViewById(rootView, id);
    if (tvFormat == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AudioFormatGridItemBinding(cardContainer, cardContainer, tvFormat);
  }
}
