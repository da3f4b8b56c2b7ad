/*
 * Binds the item_ratio_option layout, a LinearLayout holding a ratio TextView and a preview View.
 * inflate builds the item, and bind casts the root and finds the two children by id. bind throws
 * NullPointerException naming the first missing child. container and rootView are the same
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class RatioOptionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView ratio;

  @NonNull
  public final View ratioPreview;

  public RatioOptionItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView ratio, @NonNull View ratioPreview) {
    this.rootView = rootView;
    this.container = container;
    this.ratio = ratio;
    this.ratioPreview = ratioPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatioOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatioOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the item root. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_ratio_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatioOptionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The cast comes first here, so a root of another type throws ClassCastException before any
      // id is assigned or looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvRatio;
      TextView ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.viewRatioPreview;
      // Typed as View, so any class under viewRatioPreview passes. If tvRatio is also missing, the
      // message names tvRatio, since it is checked first.
      View ratioPreview = ViewBindings.findChildViewById(rootView, id);
      if (ratioPreview == null) {
        break missingId;
      }

      return new RatioOptionItemBinding((LinearLayout) rootView, container, ratio, ratioPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
