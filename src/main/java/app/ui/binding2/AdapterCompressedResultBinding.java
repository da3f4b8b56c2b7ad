/*
 * Binds the adapter_compressed_result layout, whose root is a MaterialCardView, to fourteen typed
 * child fields plus the root. The two inflate overloads create the layout and pass its root to
 * bind, and bind can also wrap a root inflated elsewhere. bind looks up every child by id in
 * declared order and returns a populated instance only when all fourteen are found. The first
 * missing one aborts the search and becomes the name in the thrown NullPointerException. Four
 * children are typed as SmallItemView rather than a platform widget, so a view of another class
 * under those ids fails the cast.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.video.compress.R;
import com.video.compress.func.view.SmallItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdapterCompressedResultBinding implements androidx.viewbinding.ViewBinding {
  /**
   * bind casts its argument to MaterialCardView, so this field holds the card itself.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final SmallItemView btCompare;

  @NonNull
  public final SmallItemView btDelete;

  @NonNull
  public final SmallItemView btReplace;

  @NonNull
  public final SmallItemView btShare;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutCompare;

  @NonNull
  public final ImageView previewLeft;

  @NonNull
  public final ImageView previewRight;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvResolutionLeft;

  @NonNull
  public final TextView tvResolutionRight;

  @NonNull
  public final TextView tvSavePercent;

  @NonNull
  public final TextView tvSizeLeft;

  @NonNull
  public final TextView tvSizeRight;

  /**
   * Only assigns fields; nothing here checks for null, so the guarantee that all fifteen views
   * exist comes from bind.
   */
  public AdapterCompressedResultBinding(@NonNull MaterialCardView rootView,
      @NonNull SmallItemView btCompare, @NonNull SmallItemView btDelete,
      @NonNull SmallItemView btReplace, @NonNull SmallItemView btShare,
      @NonNull LinearLayout layoutActions, @NonNull LinearLayout layoutCompare,
      @NonNull ImageView previewLeft, @NonNull ImageView previewRight,
      @NonNull TextView tvDisplayName, @NonNull TextView tvResolutionLeft,
      @NonNull TextView tvResolutionRight, @NonNull TextView tvSavePercent,
      @NonNull TextView tvSizeLeft, @NonNull TextView tvSizeRight) {
    this.rootView = rootView;
    this.btCompare = btCompare;
    this.btDelete = btDelete;
    this.btReplace = btReplace;
    this.btShare = btShare;
    this.layoutActions = layoutActions;
    this.layoutCompare = layoutCompare;
    this.previewLeft = previewLeft;
    this.previewRight = previewRight;
    this.tvDisplayName = tvDisplayName;
    this.tvResolutionLeft = tvResolutionLeft;
    this.tvResolutionRight = tvResolutionRight;
    this.tvSavePercent = tvSavePercent;
    this.tvSizeLeft = tvSizeLeft;
    this.tvSizeRight = tvSizeRight;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCompressedResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the card's own layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCompressedResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card root that bind needs; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.adapter_compressed_result, parent, false);
    // Adding to parent happens here instead, so parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCompressedResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The fourteen lookups follow field order; for example, if tv_save_percent were missing, the
    // eleven views before it would be found and discarded, and id would hold tv_save_percent when
    // the block is left.
    missingId: {
      id = R.id.bt_compare;
      // A view found under bt_compare but not of class SmallItemView throws ClassCastException
      // here, not the missing-view error.
      SmallItemView btCompare = (SmallItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btCompare == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      SmallItemView btDelete = (SmallItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.bt_replace;
      SmallItemView btReplace = (SmallItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btReplace == null) {
        break missingId;
      }

      id = R.id.bt_share;
      SmallItemView btShare = (SmallItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_compare;
      LinearLayout layoutCompare = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutCompare == null) {
        break missingId;
      }

      id = R.id.preview_left;
      ImageView previewLeft = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewLeft == null) {
        break missingId;
      }

      id = R.id.preview_right;
      ImageView previewRight = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewRight == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_resolution_left;
      TextView tvResolutionLeft = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionLeft == null) {
        break missingId;
      }

      id = R.id.tv_resolution_right;
      TextView tvResolutionRight = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionRight == null) {
        break missingId;
      }

      id = R.id.tv_save_percent;
      TextView tvSavePercent = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSavePercent == null) {
        break missingId;
      }

      id = R.id.tv_size_left;
      TextView tvSizeLeft = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSizeLeft == null) {
        break missingId;
      }

      id = R.id.tv_size_right;
      TextView tvSizeRight = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSizeRight == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the root cast assumes a MaterialCardView
      // root.
      return new AdapterCompressedResultBinding((MaterialCardView) rootView, btCompare, btDelete,
          btReplace, btShare, layoutActions, layoutCompare, previewLeft, previewRight,
          tvDisplayName, tvResolutionLeft, tvResolutionRight, tvSavePercent, tvSizeLeft,
          tvSizeRight);
    }
    // getResourceName turns the id of the failed lookup into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
