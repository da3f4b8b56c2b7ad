/*
 * Holds typed references to the views of the preference_category_ad layout: a LinearLayout root
 * and two TextViews beneath it. inflate builds the layout and hands the new root to bind, while
 * bind alone serves a view tree that is already inflated; either way, bind throws if a child is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.daldeno.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CategoryAdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView categoryAdBadge;

  @NonNull
  public final TextView categoryTitle;

  public CategoryAdBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryAdBadge,
      @NonNull TextView categoryTitle) {
    this.rootView = rootView;
    this.categoryAdBadge = categoryAdBadge;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params, and
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.preference_category_ad, parent, false);
    // A true attachToParent needs a non-null parent for addView to work.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryAdBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves id on the first missing
    // view, checked in the order categoryAdBadge then categoryTitle.
    missingId: {
      id = R.id.categoryAdBadge;
      TextView categoryAdBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (categoryAdBadge == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      return new CategoryAdBinding((LinearLayout) rootView, categoryAdBadge, categoryTitle);
    }
    // getResourceName gives the package:type/entry form of the missing ID, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
