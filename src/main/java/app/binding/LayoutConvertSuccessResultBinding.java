package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.garsario.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Binding for layout_convert_success_result. bind requires both the single-result views and
 * rvMultiResults to be present in the layout.
 */
public final class LayoutConvertSuccessResultBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ImageView ivPlayOverlay;

  @n0_2
  public final ShapeableImageView ivPreview;

  @n0_2
  public final LinearLayout layoutSingleResult;

  @n0_2
  public final LayoutSingleMediaResultActionsBinding resultActions;

  @n0_2
  public final RecyclerView rvMultiResults;

  @n0_2
  public final TextView tvFileInfo;

  @n0_2
  public final MaterialButton tvFileName;

  public LayoutConvertSuccessResultBinding(@n0_2 LinearLayout rootView,
      @n0_2 ImageView ivPlayOverlay, @n0_2 ShapeableImageView ivPreview,
      @n0_2 LinearLayout layoutSingleResult,
      @n0_2 LayoutSingleMediaResultActionsBinding resultActions,
      @n0_2 RecyclerView rvMultiResults, @n0_2 TextView tvFileInfo,
      @n0_2 MaterialButton tvFileName) {
    this.rootView = rootView;
    this.ivPlayOverlay = ivPlayOverlay;
    this.ivPreview = ivPreview;
    this.layoutSingleResult = layoutSingleResult;
    this.resultActions = resultActions;
    this.rvMultiResults = rvMultiResults;
    this.tvFileInfo = tvFileInfo;
    this.tvFileName = tvFileName;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static LayoutConvertSuccessResultBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static LayoutConvertSuccessResultBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and addView attaches it only on request; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.layout_convert_success_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static LayoutConvertSuccessResultBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.iv_play_overlay;
      ImageView ivPlayOverlay = (ImageView) b_2.a(rootView, id);
      if (ivPlayOverlay == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ShapeableImageView ivPreview = (ShapeableImageView) b_2.a(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layout_single_result;
      LinearLayout layoutSingleResult = (LinearLayout) b_2.a(rootView, id);
      if (layoutSingleResult == null) {
        break missingId;
      }

      // The action row is looked up as a plain View, then handed to the nested binding's bind.
      // Anything that call throws escapes before rv_multi_results and the later ids are checked.
      id = R.id.result_actions;
      View resultActions = b_2.a(rootView, id);
      if (resultActions == null) {
        break missingId;
      }
      LayoutSingleMediaResultActionsBinding binding_resultActions = LayoutSingleMediaResultActionsBinding.bind(resultActions);

      id = R.id.rv_multi_results;
      RecyclerView rvMultiResults = (RecyclerView) b_2.a(rootView, id);
      if (rvMultiResults == null) {
        break missingId;
      }

      id = R.id.tv_file_info;
      TextView tvFileInfo = (TextView) b_2.a(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      // tvFileName is a MaterialButton despite its name. A plain TextView under tv_file_name would
      // throw ClassCastException here.
      MaterialButton tvFileName = (MaterialButton) b_2.a(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutConvertSuccessResultBinding((LinearLayout) rootView, ivPlayOverlay,
          ivPreview, layoutSingleResult, binding_resultActions, rvMultiResults, tvFileInfo,
          tvFileName);
    }
    // id names the first lookup that returned null, in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
