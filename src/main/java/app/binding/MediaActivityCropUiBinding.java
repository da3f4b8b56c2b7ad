/*
 * Binds the media_activity_crop_ui layout, which nests a separate play controller layout and
 * exposes it as its own LayoutKitPlayControllerBinding instead of a plain view. bind finds each
 * child in order and wraps the play_controller view by passing it to that binding's bind. Only
 * then does it check recyclerView and titleBar. The root is a LinearLayout stored both as rootView
 * and as contentRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.daldeno.widget.SimpleTitleBar;
import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MediaActivityCropUiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final AdContainerView bottomAdContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout contentRoot;

  /**
   * A nested binding built from the view with id play_controller; that view's children are reached
   * through it, not through fields of this class.
   */
  @NonNull
  public final LayoutKitPlayControllerBinding playController;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleTitleBar titleBar;

  public MediaActivityCropUiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottom,
      @NonNull AdContainerView bottomAdContainer, @NonNull FrameLayout container,
      @NonNull LinearLayout contentRoot, @NonNull LayoutKitPlayControllerBinding playController,
      @NonNull RecyclerView recyclerView, @NonNull SimpleTitleBar titleBar) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.bottomAdContainer = bottomAdContainer;
    this.container = container;
    this.contentRoot = contentRoot;
    this.playController = playController;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActivityCropUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActivityCropUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so bind always receives the
    // layout root itself.
    View root = inflater.inflate(R.layout.media_activity_crop_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActivityCropUiBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottom_ad_container;
      AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast into contentRoot instead of being looked up, so id is not changed here,
      // and a non-LinearLayout root throws ClassCastException before play_controller is checked.
      LinearLayout contentRoot = (LinearLayout) rootView;

      id = R.id.play_controller;
      View playController = ViewBindings.findChildViewById(rootView, id);
      if (playController == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind at once, before recyclerView and
      // titleBar are looked up. The nested binding is therefore built even when one of those two
      // turns out to be missing and the whole call throws.
      LayoutKitPlayControllerBinding binding_playController = LayoutKitPlayControllerBinding.bind(playController);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // contentRoot and rootView are the same LinearLayout, passed twice to fill both fields.
      return new MediaActivityCropUiBinding((LinearLayout) rootView, bottom, bottomAdContainer,
          container, contentRoot, binding_playController, recyclerView, titleBar);
    }
    // After a break, id holds the first missing one of bottom, bottom_ad_container, container,
    // play_controller, recyclerView or titleBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
