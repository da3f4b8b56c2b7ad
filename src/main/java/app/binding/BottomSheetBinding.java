/*
 * Binds the views of R.layout.dialog_mk_base_bottom_sheet under a LinearLayout root. These are
 * cancel and confirm image views, a header layout, a title, a divider and a FrameLayout content
 * area. inflate creates the tree and calls bind, which looks up each child by id and builds the
 * holder. If an id is not found, bind throws a NullPointerException naming it. The root is exposed
 * twice, as rootView and as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.divider.MaterialDivider;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  /**
   * Typed as FrameLayout, so bind fails with ClassCastException if the view found under
   * layout_content is some other type.
   */
  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * Refers to the same object as rootView. bind takes it from the root itself rather than by
   * lookup, so it can never be reported as missing.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialDivider titleDivider;

  @NonNull
  public final TextView tvTitle;

  public BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivConfirm, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout rootLayout,
      @NonNull MaterialDivider titleDivider, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.rootLayout = rootLayout;
    this.titleDivider = titleDivider;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the sheet's own root. When attachToParent is true,
    // a non-null parent is required, or addView throws.
    View root = inflater.inflate(R.layout.dialog_mk_base_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks six ids. rootLayout needs no lookup, so the count is one less than the number of
   * fields.
   */
  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // The root is cast here, before the divider and title lookups. A root that is not a
      // LinearLayout throws ClassCastException even when those later views are also absent.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.title_divider;
      MaterialDivider titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootLayout is passed both as the root and as the rootLayout argument, so getRoot and
      // rootLayout return the identical view.
      return new BottomSheetBinding(rootLayout, ivCancel, ivConfirm, layoutContent, layoutHeader,
          rootLayout, titleDivider, tvTitle);
    }
    // Only a break reaches this line, so id names the single lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
