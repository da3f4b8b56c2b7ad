/*
 * Binds the row inflated from adapter_convert_audios to typed fields for its icon, info text, more
 * button and name text. inflate creates the row and calls bind. bind looks up the four children in
 * order and casts the root to RelativeLayout only once all are found. A lookup returning null
 * leaves the labeled block, and the thrown NullPointerException names the ID that was being looked
 * for.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ConvertAudiosItemBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final ShapeableImageView iconView;

  @NonNull public final TextView infoText;

  @NonNull public final ImageView moreButton;

  @NonNull public final TextView nameText;

  /**
   * Takes views already resolved; it performs no lookup or null check of its own.
   */
  public ConvertAudiosItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView icon, @NonNull TextView info, @NonNull ImageView more,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.iconView = icon;
    this.infoText = info;
    this.moreButton = more;
    this.nameText = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConvertAudiosItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConvertAudiosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_convert_audios, parent, false);
    if (attachToParent) {
      // addView is called directly on parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConvertAudiosItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when icon, info, more and name were all found; a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new ConvertAudiosItemBinding((RelativeLayout) rootView, icon, info, more, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
