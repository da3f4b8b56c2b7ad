package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.github.garsario.features.processing.HorizontalProgressView;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Binding for view_processing_status: a LinearLayout root with a progress view and two text views.
 */
public final class ViewProcessingStatusBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final HorizontalProgressView progressBar;

  @n0_2
  public final TextView tvDescription;

  @n0_2
  public final TextView tvProgress;

  public ViewProcessingStatusBinding(@n0_2 LinearLayout rootView,
      @n0_2 HorizontalProgressView progressBar, @n0_2 TextView tvDescription,
      @n0_2 TextView tvProgress) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
    this.tvProgress = tvProgress;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ViewProcessingStatusBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ViewProcessingStatusBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_processing_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ViewProcessingStatusBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    // The three lookups run in field order, so a layout missing several of them reports only the
    // first.
    missingId: {
      id = R.id.progressBar;
      HorizontalProgressView progressBar = (HorizontalProgressView) b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) b_2.a(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = (TextView) b_2.a(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even when all
      // children were found.
      return new ViewProcessingStatusBinding((LinearLayout) rootView, progressBar, tvDescription,
          tvProgress);
    }
    // id is the value set just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
