/*
 * Binds the view_media_preview layout, an ImageView icon and a ShapeableImageView image, which
 * inflate adds directly into a given parent. bind finds both by id under whatever root it gets and
 * stores that root, so after inflate, getRoot returns the parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class MediaPreviewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView previewIcon;

  @NonNull
  public final ShapeableImageView previewImage;

  public MediaPreviewBinding(@NonNull View rootView, @NonNull ImageView previewIcon,
      @NonNull ShapeableImageView previewImage) {
    this.rootView = rootView;
    this.previewIcon = previewIcon;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // preview_icon is checked first, so if both views are missing the message names preview_icon.
    missingId: {
      id = R.id.preview_icon;
      ImageView previewIcon = ViewBindings.findChildViewById(rootView, id);
      if (previewIcon == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ShapeableImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      return new MediaPreviewBinding(rootView, previewIcon, previewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent", before inflating, when the annotated non-null parent
    // is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_media_preview, parent);
    // Binds against parent, not against the inflated view, because the layout's children now sit
    // in parent.
    return bind(parent);
  }
}
