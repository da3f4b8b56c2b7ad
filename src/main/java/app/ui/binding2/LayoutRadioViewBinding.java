/*
 * Binds the layout_radio_view layout into a caller-supplied container and exposes radio, tvDesc
 * and tvTitle as typed fields. inflate always attaches the layout to parent and then binds parent
 * itself, so getRoot returns the container rather than a view from the layout. bind finds the
 * three children by id and throws NullPointerException naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorretec.R;

import androidx.annotation.NonNull;

public final class LayoutRadioViewBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RadioButton radio;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * rootView may be any View, since bind passes its argument through without a cast.
   */
  public LayoutRadioViewBinding(@NonNull View rootView, @NonNull RadioButton radio,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.radio = radio;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated straight into it; a null one is rejected
    // before inflating, with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views become children of parent
    // and bind finds them from there.
    inflater.inflate(com.video.compress.R.layout.layout_radio_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRadioViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.radio;
      RadioButton radio = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = com.github.talrolor.R.id.tv_desc;
      TextView tvDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = com.github.talrolor.R.id.tv_title;
      TextView tvTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutRadioViewBinding(rootView, radio, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
