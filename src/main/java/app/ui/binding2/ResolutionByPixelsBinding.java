/*
 * Gives typed access to the keep-aspect checkbox and the height and width inputs, each with its
 * TextInputLayout, in the frag_resolution_by_pixels layout, rooted at a LinearLayout. The inflate
 * overloads create the view tree and pass it to bind. bind resolves all five children by ID and
 * throws NullPointerException on the first missing one. The edit text and the layout around it are
 * looked up separately, so each needs its own ID in the layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResolutionByPixelsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbKeepAspect;

  @NonNull
  public final TextInputEditText editHeight;

  @NonNull
  public final TextInputLayout editHeightLayout;

  @NonNull
  public final TextInputEditText editWidth;

  @NonNull
  public final TextInputLayout editWidthLayout;

  /**
   * Assigns the given views as they are. Only bind checks them for null first.
   */
  public ResolutionByPixelsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbKeepAspect,
      @NonNull TextInputEditText editHeight, @NonNull TextInputLayout editHeightLayout,
      @NonNull TextInputEditText editWidth, @NonNull TextInputLayout editWidthLayout) {
    this.rootView = rootView;
    this.cbKeepAspect = cbKeepAspect;
    this.editHeight = editHeight;
    this.editHeightLayout = editHeightLayout;
    this.editWidth = editWidth;
    this.editWidthLayout = editWidthLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResolutionByPixelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResolutionByPixelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done separately, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.frag_resolution_by_pixels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResolutionByPixelsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cb_keep_aspect, edit_height, edit_height_layout, edit_width,
    // edit_width_layout. A break stops at the first missing one, with its ID still in id.
    missingId: {
      id = R.id.cb_keep_aspect;
      CheckBox cbKeepAspect = ViewBindings.findChildViewById(rootView, id);
      if (cbKeepAspect == null) {
        break missingId;
      }

      id = R.id.edit_height;
      TextInputEditText editHeight = ViewBindings.findChildViewById(rootView, id);
      if (editHeight == null) {
        break missingId;
      }

      id = R.id.edit_height_layout;
      TextInputLayout editHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (editHeightLayout == null) {
        break missingId;
      }

      id = R.id.edit_width;
      TextInputEditText editWidth = ViewBindings.findChildViewById(rootView, id);
      if (editWidth == null) {
        break missingId;
      }

      id = R.id.edit_width_layout;
      TextInputLayout editWidthLayout = ViewBindings.findChildViewById(rootView, id);
      if (editWidthLayout == null) {
        break missingId;
      }

      // Runs only when all five children were found. A root that is not a LinearLayout fails the
      // cast here.
      return new ResolutionByPixelsBinding((LinearLayout) rootView, cbKeepAspect, editHeight,
          editHeightLayout, editWidth, editWidthLayout);
    }
    // getResourceName maps the numeric ID to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
