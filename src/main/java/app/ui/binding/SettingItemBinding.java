/*
 * Binds the ui_view_setting_item layout, which is inflated into the caller's parent, and that
 * parent then acts as the root. bind finds the icon, description and title beneath parent and
 * builds the binding, or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  public SettingItemBinding(@NonNull View rootView, @NonNull ShapeableImageView ivIcon,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is advisory only, so null is checked by hand.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the inflated layout to parent, which is then passed to bind.
    inflater.inflate(R.layout.ui_view_setting_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    int id;
    // The search order is ivIcon, tvDesc, tvTitle, and a break leaves id on the first one not
    // found.
    missingId: {
      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SettingItemBinding(rootView, ivIcon, tvDesc, tvTitle);
    }
    // The ID is turned into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
