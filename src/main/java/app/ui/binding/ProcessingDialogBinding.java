/*
 * Binds the lib_layout_dialog_processing layout: a LinearLayout root holding a MaterialButton, a
 * TextView and a LinearProgressIndicator. inflate creates the views and passes the root to bind.
 * bind looks them up in the order bt_cancel, message, progress_bar and throws NullPointerException
 * naming the first ID that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.daldeno.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ProcessingDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearProgressIndicator progressBar;

  /**
   * Performs no checks of its own; non-null views are ensured only when the instance comes from
   * bind.
   */
  public ProcessingDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btCancel,
      @NonNull TextView message, @NonNull LinearProgressIndicator progressBar) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.message = message;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only derives layout params from parent; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.lib_layout_dialog_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessingDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so leaving this block by break keeps the ID of the view
    // that could not be found.
    missingId: {
      id = R.id.bt_cancel;
      MaterialButton btCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The cast demands a LinearProgressIndicator or subclass; a view of another type under this
      // ID throws ClassCastException instead of the missing-view error.
      LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ProcessingDialogBinding((LinearLayout) rootView, btCancel, message, progressBar);
    }
    // Only a break reaches here; for example, a layout lacking message but having bt_cancel
    // reports message's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
