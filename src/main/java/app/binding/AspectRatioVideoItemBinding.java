/*
 * Binds the cm_adapter_aspect_radio_video layout to typed fields: a FrameLayout root, a
 * LinearLayout, an ImageView and a TextView. inflate builds the view tree and passes its root to
 * bind. bind resolves each child by id and builds the holder, so a returned binding never has a
 * null field. Callers read the public fields to fill the item and use getRoot as its view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class AspectRatioVideoItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView image;

  /**
   * Not a child: bind sets it to the root cast to FrameLayout, so this field and rootView always
   * point to the same view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView text;

  public AspectRatioVideoItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView image,
      @NonNull FrameLayout container, @NonNull TextView text) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.image = image;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AspectRatioVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AspectRatioVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false, so the inflater can take layout parameters from
    // it without adding the view. Attaching, when asked, happens on the next line through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.cm_adapter_aspect_radio_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AspectRatioVideoItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, before the text lookup
      // runs.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AspectRatioVideoItemBinding((FrameLayout) rootView, contentLayout, image, container, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
