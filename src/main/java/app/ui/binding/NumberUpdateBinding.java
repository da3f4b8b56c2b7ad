/*
 * Binds the view_number_update layout, which is inflated directly into the caller's parent, and
 * that parent becomes the binding root. The views are two dividers, left and right
 * ShapeableImageViews, and a TextView. inflate attaches the layout and passes parent to bind. bind
 * finds the five children in order and throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class NumberUpdateBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  @NonNull
  public final ShapeableImageView ivLeftIcon;

  @NonNull
  public final ShapeableImageView ivRightIcon;

  @NonNull
  public final TextView tvText;

  public NumberUpdateBinding(@NonNull View rootView, @NonNull View dividerLeft,
      @NonNull View dividerRight, @NonNull ShapeableImageView ivLeftIcon,
      @NonNull ShapeableImageView ivRightIcon, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated layout is added to parent by this call, and parent is then bound.
    inflater.inflate(R.layout.view_number_update, parent);
    return bind(parent);
  }

  @NonNull
  public static NumberUpdateBinding bind(@NonNull View rootView) {
    int id;
    // If both dividers resolve but iv_left_icon does not, id is R.id.iv_left_icon at the break,
    // and the right icon and the text are not looked up.
    missingId: {
      id = R.id.divider_left;
      View dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missingId;
      }

      id = R.id.divider_right;
      View dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missingId;
      }

      id = R.id.iv_left_icon;
      ShapeableImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.iv_right_icon;
      ShapeableImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // No cast is applied, so any View containing these IDs can be bound.
      return new NumberUpdateBinding(rootView, dividerLeft, dividerRight, ivLeftIcon, ivRightIcon,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
