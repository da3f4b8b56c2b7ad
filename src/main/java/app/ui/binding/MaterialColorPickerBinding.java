/*
 * Binds the views of the dialog_material_color_picker layout: a LinearLayout root with an alpha
 * slider, a color grid, close and done image buttons, a color preview row with its preview view,
 * and a title. inflate creates the layout, optionally adds it to parent, and passes the root to
 * bind. bind checks the seven children in order and builds the binding only if all exist. The
 * first missing one ends in a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;
import com.github.daldeno.dialog.MaterialColorGridView;
import com.github.daldeno.widget.AlphaSliderView;
import com.github.daldeno.widget.ColorPreviewView;

public final class MaterialColorPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AlphaSliderView alphaSlider;

  @NonNull
  public final MaterialColorGridView colorGridView;

  @NonNull
  public final ImageButton ivClose;

  @NonNull
  public final ImageButton ivDone;

  @NonNull
  public final LinearLayout layoutColorPreview;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ColorPreviewView vColorPreview;

  public MaterialColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AlphaSliderView alphaSlider, @NonNull MaterialColorGridView colorGridView,
      @NonNull ImageButton ivClose, @NonNull ImageButton ivDone,
      @NonNull LinearLayout layoutColorPreview, @NonNull TextView tvTitle,
      @NonNull ColorPreviewView vColorPreview) {
    this.rootView = rootView;
    this.alphaSlider = alphaSlider;
    this.colorGridView = colorGridView;
    this.ivClose = ivClose;
    this.ivDone = ivDone;
    this.layoutColorPreview = layoutColorPreview;
    this.tvTitle = tvTitle;
    this.vColorPreview = vColorPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload skips attaching, so parent stays null and addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout params. Attaching, if
    // requested, is a separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_material_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first. So if alphaSlider and colorGridView are found but ivClose is not,
    // the break leaves id as R.id.ivClose and the remaining four are not searched.
    missingId: {
      id = R.id.alphaSlider;
      AlphaSliderView alphaSlider = ViewBindings.findChildViewById(rootView, id);
      if (alphaSlider == null) {
        break missingId;
      }

      id = R.id.colorGridView;
      MaterialColorGridView colorGridView = ViewBindings.findChildViewById(rootView, id);
      if (colorGridView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageButton ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.layoutColorPreview;
      // layoutColorPreview is a child LinearLayout found by ID, separate from the LinearLayout
      // root.
      LinearLayout layoutColorPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorPreview == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vColorPreview;
      ColorPreviewView vColorPreview = ViewBindings.findChildViewById(rootView, id);
      if (vColorPreview == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new MaterialColorPickerBinding((LinearLayout) rootView, alphaSlider, colorGridView,
          ivClose, ivDone, layoutColorPreview, tvTitle, vColorPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
