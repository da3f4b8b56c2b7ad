/*
 * Binds the icon and name views of the layou_small_item_view layout into a caller-supplied
 * container. inflate adds the layout's children to parent and then binds parent itself, so getRoot
 * returns that container rather than a new view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;

public final class SmallItemViewBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate or the view given to bind, not a root created from the
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  public SmallItemViewBinding(@NonNull View rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not block a null at runtime; the inflated children need a container, so
    // a null parent fails here with a clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, inflate attaches the children to parent, which is why bind
    // searches parent.
    inflater.inflate(R.layout.layou_small_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SmallItemViewBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the missing view's id for the error message.
    int id;
    missingId: {
      // The icon id comes from another module's R class, while tv_name uses this app's R.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, com.github.valmedex.admob.R.id.iv_icon);
      if (ivIcon == null) {
        id = com.github.valmedex.admob.R.id.iv_icon;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      return new SmallItemViewBinding(rootView, ivIcon, tvName);
    }
    // Resolves the recorded id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
