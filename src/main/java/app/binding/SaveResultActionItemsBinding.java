/*
 * Binds five action LinearLayouts, for delete, detail, open-with, saved and share, under the
 * HorizontalScrollView root of R.layout.layout_save_result_action_items. inflate builds the row
 * and hands its root to bind. bind finds each action by id and returns the holder, or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class SaveResultActionItemsBinding implements ViewBinding {
  /**
   * A HorizontalScrollView accepts only one direct child, so at least four of the five action
   * views sit deeper. bind still finds them by id anywhere under this root.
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

  /**
   * Stores whatever views it is given without checks. The guarantee that all five belong to this
   * root comes only from bind.
   */
  public SaveResultActionItemsBinding(@NonNull HorizontalScrollView rootView,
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
  public static SaveResultActionItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveResultActionItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the scroll view itself because attachToRoot is false. Attaching is manual and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_save_result_action_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveResultActionItemsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      // Lookups run delete, detail, open_with, saved, share. The first absent one in that order is
      // the only one reported.
      id = R.id.action_delete;
      LinearLayout actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_detail;
      LinearLayout actionDetail = ViewBindings.findChildViewById(rootView, id);
      if (actionDetail == null) {
        break missingId;
      }

      id = R.id.action_open_with;
      LinearLayout actionOpenWith = ViewBindings.findChildViewById(rootView, id);
      if (actionOpenWith == null) {
        break missingId;
      }

      id = R.id.action_saved;
      LinearLayout actionSaved = ViewBindings.findChildViewById(rootView, id);
      if (actionSaved == null) {
        break missingId;
      }

      id = R.id.action_share;
      LinearLayout actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      // The cast to HorizontalScrollView runs after all five lookups, so a different root type
      // throws ClassCastException rather than the missing-view message.
      return new SaveResultActionItemsBinding((HorizontalScrollView) rootView, actionDelete,
          actionDetail, actionOpenWith, actionSaved, actionShare);
    }
    // Only a break reaches this point, so id holds the action id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
