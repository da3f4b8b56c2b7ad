package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorretec.R;

import f.n0_2;

/**
 * The root of this binding is the parent passed to inflate. The layout's views are added into that
 * parent, not under a root of their own.
 */
public final class LayoutRadioViewBinding implements d8.a_2 {
  @n0_2
  public final View rootView;

  @n0_2
  public final RadioButton radio;

  @n0_2
  public final TextView tvDesc;

  @n0_2
  public final TextView tvTitle;

  public LayoutRadioViewBinding(@n0_2 View rootView, @n0_2 RadioButton radio,
      @n0_2 TextView tvDesc, @n0_2 TextView tvTitle) {
    this.rootView = rootView;
    this.radio = radio;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @n0_2
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required. The two-argument LayoutInflater.inflate attaches the inflated views to
   * it, and bind then searches the parent. A null parent fails with "parent" before any inflation
   * happens.
   */
  @n0_2
  public static LayoutRadioViewBinding inflate(@n0_2 LayoutInflater inflater,
      @n0_2 ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.video.compress.R.layout.layout_radio_view, parent);
    return bind(parent);
  }

  @n0_2
  public static LayoutRadioViewBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.radio;
      RadioButton radio = (RadioButton) d8.b_2.a(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = com.github.talrolor.R.id.tv_desc;
      TextView tvDesc = (TextView) d8.b_2.a(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = com.github.talrolor.R.id.tv_title;
      TextView tvTitle = (TextView) d8.b_2.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is kept uncast, so any View type works as the root here.
      return new LayoutRadioViewBinding(rootView, radio, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
