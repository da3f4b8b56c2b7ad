/*
 * Binds the activity_base_processing_container layout, a LinearLayout root with a toolbar, a home
 * icon, an ad FrameLayout and a content FrameLayout. The root also holds a bottom bar, a
 * ProcessingStatusView and a ViewStub for a success result. inflate builds the tree and bind
 * resolves every child by id. bind fails with NullPointerException naming the first missing view,
 * so a built holder has all nine fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.github.garsario.features.processing.ProcessingStatusView;
import com.google.android.material.appbar.MaterialToolbar;

public final class BaseProcessingContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView home;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProcessingStatusView processingView;

  /**
   * Holds the stub itself. Once the stub is inflated it removes itself from the hierarchy, and
   * this field still points to the detached stub, not to the view that replaced it.
   */
  @NonNull
  public final ViewStub successStub;

  @NonNull
  public final MaterialToolbar toolbar;

  public BaseProcessingContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView home,
      @NonNull LinearLayout layoutBottom, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout container, @NonNull ProcessingStatusView processingView,
      @NonNull ViewStub successStub, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.home = home;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.container = container;
    this.processingView = processingView;
    this.successStub = successStub;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseProcessingContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseProcessingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind gets the layout root. With attachToParent true, the
    // next line adds the root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_base_processing_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseProcessingContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The field name does not match the id. The lookup goes by R.id.iv_home, so renaming the
      // field does not change what is bound.
      id = R.id.iv_home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // container is the root cast, not a child, so it and rootView end up as the same
      // LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.processingView;
      ProcessingStatusView processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      id = R.id.stubSuccessResult;
      ViewStub successStub = ViewBindings.findChildViewById(rootView, id);
      if (successStub == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new BaseProcessingContainerBinding((LinearLayout) rootView, adContainer, home,
          layoutBottom, layoutContent, container, processingView, successStub, toolbar);
    }
    // id holds the last id tried, which is the missing one. For example, a layout without
    // layout_content stops after layout_bottom is found and names layout_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
