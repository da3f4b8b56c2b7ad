/*
 * Binds the views of a list item layout with a RelativeLayout root: a delete button, info and name
 * texts, two preview images and a preview frame. inflate produces the item tree and passes it to
 * bind. bind finds six descendants by id in a fixed order and builds the holder only when all of
 * them exist. The root is exposed both as rootView and as rootContainer.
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

public final class ConvertVideoItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ShapeableImageView audioPreviewImage;

  @NonNull
  public final ShapeableImageView imagePreview;

  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView nameText;

  /**
   * Stores the references as passed; bind supplies the same root view for both rootView and
   * rootContainer.
   */
  public ConvertVideoItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView deleteButton,
      @NonNull TextView infoText, @NonNull ShapeableImageView audioPreviewImage,
      @NonNull ShapeableImageView imagePreview, @NonNull FrameLayout previewLayout,
      @NonNull RelativeLayout rootContainer, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.infoText = infoText;
    this.audioPreviewImage = audioPreviewImage;
    this.imagePreview = imagePreview;
    this.previewLayout = previewLayout;
    this.rootContainer = rootContainer;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConvertVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConvertVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the item's own root, which bind requires, while
    // parent still determines the root's layout params. If attaching is requested, it is done by
    // hand on the next line, so parent must then be non-null.
    View root = inflater.inflate(R.layout.adapter_convert_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConvertVideoItemBinding bind(@NonNull View rootView) {
    // id is updated before every lookup. If delete and info exist but iv_audio_preview does not,
    // the break leaves id at iv_audio_preview and the exception reports that view.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.iv_audio_preview;
      ShapeableImageView audioPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (audioPreviewImage == null) {
        break missingId;
      }

      id = R.id.iv_image_preview;
      ShapeableImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      // rootContainer is not looked up by id because it is the root itself. This cast throws
      // ClassCastException before the remaining lookup if the root is not a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ConvertVideoItemBinding((RelativeLayout) rootView, deleteButton, infoText,
          audioPreviewImage, imagePreview, previewLayout, rootContainer, nameText);
    }
    // Reached only through a break; the numeric id is converted to its resource name so that the
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
