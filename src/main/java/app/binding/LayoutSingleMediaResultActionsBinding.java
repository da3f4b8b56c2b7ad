/*
 * Binds layout_single_media_result_actions, a HorizontalScrollView whose descendants include five
 * LinearLayout action items. inflate creates the tree and delegates to bind, which finds each
 * action by ID and checks that it is present. It then returns a binding that holds the scroll root
 * and all five items; a missing item ends bind with a NullPointerException naming it. Because the
 * fields are final, a binding keeps referring to the views it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LayoutSingleMediaResultActionsBinding implements ViewBinding {
  /**
   * A HorizontalScrollView holds at most one direct child, so at least four of the action items
   * are nested deeper and are found by descendant lookup.
   */
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout actionDelete;

  @NonNull
  public final LinearLayout actionDetail;

  @NonNull
  public final LinearLayout actionOpenWith;

  @NonNull
  public final LinearLayout actionSaved;

  @NonNull
  public final LinearLayout actionShare;

  public LayoutSingleMediaResultActionsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout actionDelete, @NonNull LinearLayout actionDetail,
      @NonNull LinearLayout actionOpenWith, @NonNull LinearLayout actionSaved,
      @NonNull LinearLayout actionShare) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionDetail = actionDetail;
    this.actionOpenWith = actionOpenWith;
    this.actionSaved = actionSaved;
    this.actionShare = actionShare;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSingleMediaResultActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSingleMediaResultActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent with addView after inflation, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_single_media_result_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSingleMediaResultActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_delete;
      // Each LinearLayout cast throws ClassCastException if the view with that ID is of another
      // type; only a missing view leads to the NullPointerException path.
      LinearLayout actionDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_detail;
      LinearLayout actionDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionDetail == null) {
        break missingId;
      }

      id = R.id.action_open_with;
      LinearLayout actionOpenWith = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionOpenWith == null) {
        break missingId;
      }

      id = R.id.action_saved;
      LinearLayout actionSaved = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionSaved == null) {
        break missingId;
      }

      id = R.id.action_share;
      LinearLayout actionShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      return new LayoutSingleMediaResultActionsBinding((HorizontalScrollView) rootView,
          actionDelete, actionDetail, actionOpenWith, actionSaved, actionShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
