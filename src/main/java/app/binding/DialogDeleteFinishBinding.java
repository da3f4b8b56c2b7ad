package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.google.android.material.button.MaterialButton;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Binding for dialog_delete_finish: a LinearLayout root with two buttons and a title.
 */
public final class DialogDeleteFinishBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final MaterialButton btnBack;

  @n0_2
  public final MaterialButton btnHome;

  @n0_2
  public final TextView tvTitle;

  public DialogDeleteFinishBinding(@n0_2 LinearLayout rootView,
      @n0_2 MaterialButton btnBack, @n0_2 MaterialButton btnHome,
      @n0_2 TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnHome = btnHome;
    this.tvTitle = tvTitle;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static DialogDeleteFinishBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DialogDeleteFinishBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_delete_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DialogDeleteFinishBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    // Buttons are checked before the title, and only the first absent view is reported.
    missingId: {
      id = R.id.btnBack;
      MaterialButton btnBack = (MaterialButton) b_2.a(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnHome;
      MaterialButton btnHome = (MaterialButton) b_2.a(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) b_2.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three lookups
      // succeeded.
      return new DialogDeleteFinishBinding((LinearLayout) rootView, btnBack, btnHome, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if the failing id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
