/*
 * Binds the three child views of the layou_item_view layout, which is inflated straight into a
 * caller's ViewGroup rather than under a root of its own. inflate adds the layout's children to
 * parent and then binds parent itself, so getRoot returns the caller's container. bind can also be
 * called alone on a container that already holds those children.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;

public final class ItemViewBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate (or the view given to bind), not a view created from the
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValue;

  public ItemViewBinding(@NonNull View rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvName, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvName = tvName;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime; without a parent the inflated children would
    // have nowhere to go, so this fails early with a clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, inflate attaches the result to parent, so no addView is
    // needed and parent is the view bind must search.
    inflater.inflate(R.layout.layou_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemViewBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the missing view's id for the error message.
    int id;
    // The first null lookup records its id and breaks out, so the exception names only that view.
    missingId: {
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
      if (ivArrow == null) {
        id = R.id.iv_arrow;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      TextView tvValue = ViewBindings.findChildViewById(rootView, R.id.tv_value);
      if (tvValue == null) {
        id = R.id.tv_value;
        break missingId;
      }

      return new ItemViewBinding(rootView, ivArrow, tvName, tvValue);
    }
    // Resolves the recorded id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
