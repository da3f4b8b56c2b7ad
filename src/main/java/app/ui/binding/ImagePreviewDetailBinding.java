/*
 * Binds the views of the dialog_image_preview_detail layout: a ScrollView root with six value
 * TextViews for date, dimensions, format, name, path and size. inflate creates the layout, adds it
 * to parent only when asked, and hands the root to bind. bind searches for the six views in a
 * fixed order and returns a binding only when every one is found. Otherwise it throws, naming the
 * first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;

public final class ImagePreviewDetailBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvDimensionsValue;

  @NonNull
  public final TextView tvFormatValue;

  @NonNull
  public final TextView tvNameValue;

  @NonNull
  public final TextView tvPathValue;

  @NonNull
  public final TextView tvSizeValue;

  public ImagePreviewDetailBinding(@NonNull ScrollView rootView, @NonNull TextView tvDateValue,
      @NonNull TextView tvDimensionsValue, @NonNull TextView tvFormatValue,
      @NonNull TextView tvNameValue, @NonNull TextView tvPathValue, @NonNull TextView tvSizeValue) {
    this.rootView = rootView;
    this.tvDateValue = tvDateValue;
    this.tvDimensionsValue = tvDimensionsValue;
    this.tvFormatValue = tvFormatValue;
    this.tvNameValue = tvNameValue;
    this.tvPathValue = tvPathValue;
    this.tvSizeValue = tvSizeValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root is detached, and the caller must add it
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. attachToRoot stays false, and addView below does
    // any attaching.
    View root = inflater.inflate(R.layout.dialog_image_preview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewDetailBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the first four values resolve but tvPathValue does not, id is
    // R.id.tvPathValue at the break and tvSizeValue is never searched.
    missingId: {
      id = R.id.tvDateValue;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tvDimensionsValue;
      TextView tvDimensionsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDimensionsValue == null) {
        break missingId;
      }

      id = R.id.tvFormatValue;
      TextView tvFormatValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatValue == null) {
        break missingId;
      }

      id = R.id.tvNameValue;
      TextView tvNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNameValue == null) {
        break missingId;
      }

      id = R.id.tvPathValue;
      TextView tvPathValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPathValue == null) {
        break missingId;
      }

      id = R.id.tvSizeValue;
      TextView tvSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeValue == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView and throws ClassCastException otherwise.
      return new ImagePreviewDetailBinding((ScrollView) rootView, tvDateValue, tvDimensionsValue,
          tvFormatValue, tvNameValue, tvPathValue, tvSizeValue);
    }
    // getResourceName maps the numeric ID to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
