/*
 * Binds the action container and TextureView that R.layout.layout_video_view adds into an existing
 * parent. Unlike the other bindings, inflate attaches the layout into the given parent and then
 * binds the parent itself. As a result, rootView is the caller's ViewGroup rather than a view made
 * by inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class LayoutVideoViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final TextureView textureView;

  public LayoutVideoViewBinding(@NonNull View rootView,
      @NonNull FrameLayout actionContainer, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into a NullPointerException with the message parent before any inflation
    // starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated views to parent, so no separate addView step is
    // needed.
    inflater.inflate(R.layout.layout_video_view, parent);
    // The parent is bound because the new views now sit among its descendants, where
    // findChildViewById can reach them.
    return bind(parent);
  }

  /**
   * rootView may be any View. If it is not a ViewGroup, findChildViewById finds nothing, and bind
   * throws for action_container.
   */
  @NonNull
  public static LayoutVideoViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error below.
    int id;
    missingId: {
      id = R.id.action_container;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // No cast is made, so the root is kept as a plain View.
      return new LayoutVideoViewBinding(rootView, actionContainer, textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
