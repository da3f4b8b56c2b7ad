/*
 * Binds the view_mk_video_to_audio_item layout, which is inflated directly into a caller's parent,
 * to an icon, three TextViews and a plain View under layout_enable. inflate adds the layout's
 * views to parent and then bind searches parent for them. The binding's root is therefore that
 * parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class PelroLinItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as View, so any view class under layout_enable satisfies the lookup.
   */
  @NonNull
  public final View layoutEnable;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  public PelroLinItemBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull View layoutEnable, @NonNull TextView badge, @NonNull TextView desc,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.layoutEnable = layoutEnable;
    this.badge = badge;
    this.desc = desc;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PelroLinItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order icon, enable area, badge, desc, name. The first null ends the block
    // with id set to that lookup's id.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_enable;
      View layoutEnable = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnable == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new PelroLinItemBinding(rootView, icon, layoutEnable, badge, desc, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PelroLinItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the annotated parameter: a null parent throws NullPointerException with the message
    // "parent", and nothing is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches to parent because parent is non-null; bind then runs on
    // parent.
    inflater.inflate(R.layout.view_mk_video_to_audio_item, parent);
    return bind(parent);
  }
}
