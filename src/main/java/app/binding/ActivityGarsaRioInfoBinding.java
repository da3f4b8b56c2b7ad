/*
 * Wraps the views of the activity_media_kit_info layout. inflate builds the view tree and passes
 * it to bind, which finds the toolbar and tvInfo children by ID and stores them with the root in
 * final fields, so callers reach these views without repeating lookups. bind fails fast with a
 * NullPointerException that names the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityGarsaRioInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root itself, so there is no ID lookup
   * for it.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvInfo;

  public ActivityGarsaRioInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.layout = layout;
    this.toolbar = toolbar;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGarsaRioInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGarsaRioInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches separately below, so the returned view is the
    // layout's own top view, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_media_kit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGarsaRioInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new ActivityGarsaRioInfoBinding((LinearLayout) rootView, layout, toolbar, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
