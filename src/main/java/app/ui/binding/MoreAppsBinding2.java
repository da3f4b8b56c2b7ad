/*
 * Binds the view_more_apps layout, which is inflated straight into the caller's parent so that
 * parent is the binding root. bind then finds the RecyclerView beneath it or throws naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;

public final class MoreAppsBinding2 implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView recyclerMoreApps;

  public MoreAppsBinding2(@NonNull View rootView, @NonNull RecyclerView recyclerMoreApps) {
    this.rootView = rootView;
    this.recyclerMoreApps = recyclerMoreApps;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreAppsBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so null is rejected explicitly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate overload attaches to parent, which is why parent, rather than the inflated
    // result, is bound.
    inflater.inflate(R.layout.view_more_apps, parent);
    return bind(parent);
  }

  @NonNull
  public static MoreAppsBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerMoreApps;
      RecyclerView recyclerMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMoreApps == null) {
        break missingId;
      }

      // rootView is kept as a plain View, and no cast is made.
      return new MoreAppsBinding2(rootView, recyclerMoreApps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
