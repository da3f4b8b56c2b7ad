/*
 * Holds the views of the activity_images_preview layout: a FrameLayout root with a back image, an
 * indicator text and a ViewPager2. inflate produces the tree and delegates to bind, which resolves
 * each child by ID in a fixed order. bind either returns a fully populated binding or throws, so
 * every field of an instance built by bind is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityImagesPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the root FrameLayout itself. bind sets it from a cast of rootView rather than from
   * an ID lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShapeableImageView ivBack;

  @NonNull
  public final MaterialTextView tvIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order differs from field order, with ivBack before container, so direct callers must
   * pass arguments in this signature order, as bind does.
   */
  public ActivityImagesPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView ivBack, @NonNull FrameLayout container,
      @NonNull MaterialTextView tvIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.ivBack = ivBack;
    this.tvIndicator = tvIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagesPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_images_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagesPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ShapeableImageView ivBack = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      FrameLayout container_ = (FrameLayout) rootView;

      id = R.id.tvIndicator;
      MaterialTextView tvIndicator = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityImagesPreviewBinding((FrameLayout) rootView, ivBack, container_,
          tvIndicator, viewPager);
    }
    // id still holds the last ID assigned before the break, so the message names the first absent
    // view. For example, if ivBack is found but tvIndicator is not, it reports tvIndicator's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
