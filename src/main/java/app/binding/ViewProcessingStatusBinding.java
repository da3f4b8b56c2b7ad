/*
 * Binds the view_processing_status layout's HorizontalProgressView and two TextViews to typed
 * fields beside its LinearLayout root. Either inflate overload builds the tree detached, attaches
 * it to the parent only when asked, and passes it to bind. bind may also be called on a tree
 * inflated elsewhere. It checks progressBar, tvDescription and tvProgress in that order and throws
 * a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.github.garsario.features.processing.HorizontalProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewProcessingStatusBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HorizontalProgressView progressBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvProgress;

  public ViewProcessingStatusBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalProgressView progressBar, @NonNull TextView tvDescription,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProcessingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProcessingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only gives the root layout params here. Attaching is done separately so
    // bind sees the layout root. attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.view_processing_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProcessingStatusBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.progressBar;
      // A view under this id that is not a HorizontalProgressView throws ClassCastException rather
      // than breaking out.
      HorizontalProgressView progressBar = (HorizontalProgressView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new ViewProcessingStatusBinding((LinearLayout) rootView, progressBar, tvDescription,
          tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
