package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.daldeno.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of lib_layout_dialog_processing. bind never passes a null view to the
 * constructor.
 */
public final class ProcessingDialogBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final MaterialButton btCancel;

  @n0_2
  public final TextView message;

  @n0_2
  public final LinearProgressIndicator progressBar;

  public ProcessingDialogBinding(@n0_2 LinearLayout rootView, @n0_2 MaterialButton btCancel,
      @n0_2 TextView message, @n0_2 LinearProgressIndicator progressBar) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.message = message;
    this.progressBar = progressBar;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ProcessingDialogBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Layout params come from parent when one is given, but attaching happens only through addView
   * below. attachToParent true with a null parent throws.
   */
  @n0_2
  public static ProcessingDialogBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lib_layout_dialog_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ProcessingDialogBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // Lookup order matters for error reporting: a layout missing both bt_cancel and message
      // reports only bt_cancel.
      id = R.id.bt_cancel;
      MaterialButton btCancel = (MaterialButton) b_2.a(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) b_2.a(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = (LinearProgressIndicator) b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ProcessingDialogBinding((LinearLayout) rootView, btCancel, message, progressBar);
    }
    // id always holds the last id tried, because each break follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
