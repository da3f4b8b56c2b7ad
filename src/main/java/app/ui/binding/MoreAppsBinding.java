package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.daldeno.R;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of preference_more_apps. Two of them use framework ids rather than app ids.
 */
public final class MoreAppsBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final RecyclerView recyclerMoreApps;

  @n0_2
  public final TextView summary;

  @n0_2
  public final TextView title;

  public MoreAppsBinding(@n0_2 LinearLayout rootView,
      @n0_2 RecyclerView recyclerMoreApps, @n0_2 TextView summary,
      @n0_2 TextView title) {
    this.rootView = rootView;
    this.recyclerMoreApps = recyclerMoreApps;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static MoreAppsBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static MoreAppsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_more_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static MoreAppsBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // The first id that comes back null is the only one the exception reports.
      id = R.id.recyclerMoreApps;
      RecyclerView recyclerMoreApps = (RecyclerView) b_2.a(rootView, id);
      if (recyclerMoreApps == null) {
        break missingId;
      }

      // This is a framework id, so a missing view is reported as "android:id/summary" rather than
      // under the app package.
      id = android.R.id.summary;
      TextView summary = (TextView) b_2.a(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) b_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MoreAppsBinding((LinearLayout) rootView, recyclerMoreApps, summary,
          title);
    }
    // The prefix depends on which R the failed id came from: android for summary and title, the
    // app package for recyclerMoreApps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
