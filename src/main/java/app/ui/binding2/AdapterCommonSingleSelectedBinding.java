package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.compress.R;

import f.n0_2;
import f.p0_2;

/**
 * Binding for a row layout that holds ivSelect and tvName. Its root must be a RelativeLayout.
 */
public final class AdapterCommonSingleSelectedBinding implements d8.a_2 {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final ImageView ivSelect;

  @n0_2
  public final TextView tvName;

  public AdapterCommonSingleSelectedBinding(@n0_2 RelativeLayout rootView,
      @n0_2 ImageView ivSelect, @n0_2 TextView tvName) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvName = tvName;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static AdapterCommonSingleSelectedBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and only added when attachToParent is true. This lets a caller
   * pass a parent just for layout params. A true flag with a null parent fails at addView.
   */
  @n0_2
  public static AdapterCommonSingleSelectedBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_common_single_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AdapterCommonSingleSelectedBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = (ImageView) d8.b_2.a(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) d8.b_2.a(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both children were found by this point. The cast still throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new AdapterCommonSingleSelectedBinding((RelativeLayout) rootView, ivSelect, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
