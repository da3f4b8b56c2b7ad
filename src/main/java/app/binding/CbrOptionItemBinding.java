/*
 * Holds the two child views of an option row, a check image and a text label, under a
 * RelativeLayout root. inflate creates the row and passes it to bind, which resolves both views by
 * id and throws if either one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class CbrOptionItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView checkImage;

  @NonNull
  public final TextView textView;

  public CbrOptionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView checkImage, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbrOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbrOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens on the next line if
    // requested, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_item_cbr_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CbrOptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id is the first absent view. For example, if
    // ivCheck is found but tvText is not, the exception names tvText.
    missingId: {
      id = R.id.ivCheck;
      ShapeableImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the row's root to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new CbrOptionItemBinding((RelativeLayout) rootView, checkImage, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
