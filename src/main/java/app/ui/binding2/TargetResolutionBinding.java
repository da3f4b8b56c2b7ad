/*
 * Gives typed access to the TabLayout and ViewPager of the dialog_target_resolution layout, whose
 * root is a LinearLayout. inflate creates the layout and bind resolves the two children by ID,
 * throwing on the first one it cannot find. The tabLayout ID comes from the imported R class,
 * while the viewpager ID and the layout come from the fully qualified one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.github.valmedex.admob.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TargetResolutionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public TargetResolutionBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only, because attaching is done by hand
    // afterwards.
    View root = inflater.inflate(com.video.compress.R.layout.dialog_target_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetResolutionBinding bind(@NonNull View rootView) {
    int id;
    // The tab layout is checked first, so if both views are missing the exception names tabLayout.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.video.compress.R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast needs the root to be a LinearLayout.
      return new TargetResolutionBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    // The ID is resolved to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
