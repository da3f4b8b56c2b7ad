/*
 * Binds one popup-menu item layout: a LinearLayout row with an icon and a title. bind finds
 * iv_icon, then tv_title, under the given view and builds the binding, throwing a
 * NullPointerException that names the first missing ID. The inflate methods create the row from
 * its layout and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutMaterialPopupMenuItemBinding  implements ViewBinding{

  public LayoutMaterialPopupMenuItemBinding(@NonNull LinearLayout root,
      @NonNull ShapeableImageView ivIcon, @NonNull TextView tvTitle) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @NonNull public final LinearLayout root;

  @NonNull public final ShapeableImageView ivIcon;

  @NonNull public final TextView tvTitle;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutMaterialPopupMenuItemBinding bind(@NonNull View view) {
    int viewId;

    // A null lookup breaks out here with viewId naming the missing child, so iv_icon is reported
    // even when tv_title is also absent.
    viewId: {
      viewId = R.id.iv_icon;
      ShapeableImageView ivIcon = (ShapeableImageView) ViewBindings.findChildViewById(view, viewId);
      if (ivIcon == null) break viewId;

      viewId = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, viewId);
      if (tvTitle == null) break viewId;

      // The row itself is cast to LinearLayout, so a different root type throws
      // ClassCastException.
      return new LayoutMaterialPopupMenuItemBinding((LinearLayout) view, ivIcon, tvTitle);
    }

    throw new NullPointerException(
        "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }

  @NonNull
  public static LayoutMaterialPopupMenuItemBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static LayoutMaterialPopupMenuItemBinding inflateAndAttach(@NonNull LayoutInflater inflater
      , @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout parameters here. A true attachToParent adds the row with addView
    // and needs a non-null parent.
    View view = inflater.inflate(R.layout.layout_material_popup_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

}
