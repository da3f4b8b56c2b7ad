package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.daldeno.R;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of preference_category_ad. bind passes only non-null lookups to the constructor.
 */
public final class CategoryAdBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final TextView categoryAdBadge;

  @n0_2
  public final TextView categoryTitle;

  public CategoryAdBinding(@n0_2 LinearLayout rootView, @n0_2 TextView categoryAdBadge,
      @n0_2 TextView categoryTitle) {
    this.rootView = rootView;
    this.categoryAdBadge = categoryAdBadge;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static CategoryAdBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CategoryAdBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The attach below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_category_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * categoryAdBadge is tried before categoryTitle, so when both are missing only categoryAdBadge
   * is reported.
   */
  @n0_2
  public static CategoryAdBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.categoryAdBadge;
      TextView categoryAdBadge = (TextView) b_2.a(rootView, id);
      if (categoryAdBadge == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = (TextView) b_2.a(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      return new CategoryAdBinding((LinearLayout) rootView, categoryAdBadge, categoryTitle);
    }
    // The name has the form package:id/name, built from the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
