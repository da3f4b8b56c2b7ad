/*
 * Binds a layout whose root is itself a RecyclerView, so no child lookup is done and both fields
 * end up pointing at the same view. inflate builds R.layout.fragment_ratio_selection and passes it
 * to bind, which only null-checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.garsario.R;

/** ViewBinding class for the layout file: res/layout/fragment_ratio_selection.xml */
public final class RatioSelectionBinding implements ViewBinding {
  @NonNull public final RecyclerView rootView;

  @NonNull public final RecyclerView recyclerView;

  public RatioSelectionBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RatioSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatioSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_ratio_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatioSelectionBinding bind(@NonNull View rootView) {
    // The explicit null check raises a NullPointerException naming rootView before the cast runs.
    // A root that is not a RecyclerView throws ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;
    return new RatioSelectionBinding((RecyclerView) rootView, recyclerView);
  }
}
