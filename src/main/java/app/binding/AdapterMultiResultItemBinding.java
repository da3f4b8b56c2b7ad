/*
 * Binds a result-list row laid out in a RelativeLayout, holding an image area with two shapeable
 * images, a more icon, a right-hand frame, and name and info labels. inflate creates the row,
 * optionally attaches it, and calls bind. bind resolves the children by ID in order, casts the
 * root into layoutRoot, and builds the binding, or throws naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdapterMultiResultItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Bound from the ID info, not from an ID named after this field, so an error for this view names
   * info.
   */
  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final FrameLayout layoutImage;

  @NonNull
  public final FrameLayout layoutRight;

  /**
   * The root RelativeLayout itself, stored a second time under this name by bind.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvName;

  /**
   * Stores the references exactly as given; bind is the caller that guarantees none of them was
   * missing.
   */
  public AdapterMultiResultItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvInfo,
      @NonNull ShapeableImageView ivIcon, @NonNull ShapeableImageView ivImage,
      @NonNull ImageView ivMore, @NonNull FrameLayout layoutImage, @NonNull FrameLayout layoutRight,
      @NonNull RelativeLayout layoutRoot, @NonNull TextView tvName) {
    this.root = rootView;
    this.tvInfo = tvInfo;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.ivMore = ivMore;
    this.layoutImage = layoutImage;
    this.layoutRight = layoutRight;
    this.layoutRoot = layoutRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterMultiResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, because addView is then called on it.
   * The inflater gets the parent only for layout params, with attaching left to that explicit
   * call.
   */
  @NonNull
  public static AdapterMultiResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_multi_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMultiResultItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Every failed lookup breaks out here with id set to the failing ID; only a full pass reaches
    // the constructor call.
    missingId: {
      // Checked in this order: info, iv_icon, iv_image, iv_more, layout_image, layout_right, then
      // name. If iv_more and name are both missing, only iv_more is reported.
      id = R.id.info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_image;
      FrameLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_right;
      FrameLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      // No lookup for the root; a non-RelativeLayout root throws ClassCastException here rather
      // than the missing-view exception.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      // The label is found by the ID name and stored as tvName, so a missing label is reported as
      // name.
      id = R.id.name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is passed as both rootView and layoutRoot, so the two fields share one object.
      return new AdapterMultiResultItemBinding((RelativeLayout) rootView, tvInfo, ivIcon, ivImage,
          ivMore, layoutImage, layoutRight, layoutRoot, tvName);
    }
    // Resolves the failing ID to a name such as <package>:id/iv_more for the exception thrown
    // next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
