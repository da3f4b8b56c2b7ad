/*
 * Binds the layout_convert_success_result layout to typed final fields. These cover a
 * single-result block with preview image, play overlay, file name button and info text, plus a
 * RecyclerView for several results. A nested actions layout is wrapped in its own binding.
 * Inflation always produces a detached root, which is added to the parent only on request and then
 * handed to bind. bind looks each child up in order and stops at the first one missing, throwing a
 * NullPointerException that names that id. The nested actions binding is created before the later
 * lookups run.
 */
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LayoutConvertSuccessResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlayOverlay;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final LinearLayout layoutSingleResult;

  @NonNull
  public final LayoutSingleMediaResultActionsBinding resultActions;

  @NonNull
  public final RecyclerView rvMultiResults;

  @NonNull
  public final TextView tvFileInfo;

  /**
   * Holds the MaterialButton that bind finds under R.id.tv_file_name.
   */
  @NonNull
  public final MaterialButton tvFileName;

  public LayoutConvertSuccessResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlayOverlay, @NonNull ShapeableImageView ivPreview,
      @NonNull LinearLayout layoutSingleResult,
      @NonNull LayoutSingleMediaResultActionsBinding resultActions,
      @NonNull RecyclerView rvMultiResults, @NonNull TextView tvFileInfo,
      @NonNull MaterialButton tvFileName) {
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
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConvertSuccessResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConvertSuccessResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout root. The parent only supplies layout
    // params, and addView attaches the root when asked. A true flag with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_convert_success_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConvertSuccessResultBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.iv_play_overlay;
      ImageView ivPlayOverlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOverlay == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ShapeableImageView ivPreview = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layout_single_result;
      LinearLayout layoutSingleResult = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSingleResult == null) {
        break missingId;
      }

      id = R.id.result_actions;
      // Kept as a plain View because the nested layout is bound by its own class instead of being
      // cast.
      View resultActions = ViewBindings.findChildViewById(rootView, id);
      if (resultActions == null) {
        break missingId;
      }
      // Built as soon as the view is found, before rv_multi_results and the labels are checked, so
      // a later missing view still throws after this binding exists.
      LayoutSingleMediaResultActionsBinding binding_resultActions = LayoutSingleMediaResultActionsBinding.bind(resultActions);

      id = R.id.rv_multi_results;
      RecyclerView rvMultiResults = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMultiResults == null) {
        break missingId;
      }

      id = R.id.tv_file_info;
      TextView tvFileInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      MaterialButton tvFileName = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The root is cast here, after every lookup, so a root that is not a LinearLayout throws
      // ClassCastException only once all children were found.
      return new LayoutConvertSuccessResultBinding((LinearLayout) rootView, ivPlayOverlay,
          ivPreview, layoutSingleResult, binding_resultActions, rvMultiResults, tvFileInfo,
          tvFileName);
    }
    // id holds the first id that failed; if only tv_file_info is missing, the message names
    // tv_file_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
