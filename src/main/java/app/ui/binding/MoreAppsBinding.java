/*
 * Binds the preference_more_apps layout: a LinearLayout root holding a RecyclerView and two
 * TextViews. The two TextViews are found through the platform IDs android.R.id.summary and
 * android.R.id.title, not app IDs. inflate builds the tree and delegates to bind, which resolves
 * recyclerMoreApps, summary, then title, throwing for the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.daldeno.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MoreAppsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerMoreApps;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  public MoreAppsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerMoreApps, @NonNull TextView summary,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.recyclerMoreApps = recyclerMoreApps;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only supplies layout params, and addView
    // below attaches when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_more_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreAppsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first, so a break leaves the failing ID available for the
    // message below.
    missingId: {
      id = R.id.recyclerMoreApps;
      RecyclerView recyclerMoreApps = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerMoreApps == null) {
        break missingId;
      }

      // A framework ID, so if this view is missing, getResourceName reports it under the android
      // package, as android:id/summary.
      id = android.R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MoreAppsBinding((LinearLayout) rootView, recyclerMoreApps, summary,
          title);
    }
    // The resource name of whichever of the three IDs failed first goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
