/*
 * Binds the views of the ad_container_bottom layout after inflating it into a caller's parent,
 * which then serves as the root. inflate attaches the layout and hands the parent to bind, which
 * finds the banner frame and the divider or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;

public final class AdContainerBottomBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final View adDivider;

  public AdContainerBottomBinding(@NonNull View rootView, @NonNull FrameLayout adBanner,
      @NonNull View adDivider) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.adDivider = adDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdContainerBottomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ad_container_bottom, parent);
    return bind(parent);
  }

  @NonNull
  public static AdContainerBottomBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view for the
    // error message.
    missingId: {
      id = R.id.ad_banner;
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.ad_divider;
      View adDivider = ViewBindings.findChildViewById(rootView, id);
      if (adDivider == null) {
        break missingId;
      }

      return new AdContainerBottomBinding(rootView, adBanner, adDivider);
    }
    // getResourceName turns the numeric ID into its resource name so the exception is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
