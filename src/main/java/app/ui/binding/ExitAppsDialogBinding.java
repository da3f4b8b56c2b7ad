/*
 * Binds the views of the dialog_exit_apps layout, a LinearLayout with an exit button and a
 * RecyclerView. inflate creates the layout and optionally adds it to parent. bind then finds both
 * children or throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;
import com.google.android.material.button.MaterialButton;

public final class ExitAppsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnExit;

  @NonNull
  public final RecyclerView recyclerView;

  public ExitAppsDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnExit,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitAppsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitAppsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exit_apps, parent, false);
    // Attaching needs a non-null parent. parent is null in the one-argument overload, which passes
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAppsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_exit then recyclerView, so if both are missing the message names
    // btn_exit.
    missingId: {
      id = R.id.btn_exit;
      MaterialButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new ExitAppsDialogBinding((LinearLayout) rootView, btnExit, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
