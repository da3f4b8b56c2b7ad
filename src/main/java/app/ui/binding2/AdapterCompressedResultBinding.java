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

import f.n0_2;
import f.p0_2;

/**
 * Typed references into a result card: four SmallItemView actions, two layouts, and left/right
 * pairs of preview, resolution and size views. The root must be a MaterialCardView.
 */
public final class AdapterCompressedResultBinding implements d8.a_2 {
  @n0_2
  public final MaterialCardView rootView;

  @n0_2
  public final SmallItemView btCompare;

  @n0_2
  public final SmallItemView btDelete;

  @n0_2
  public final SmallItemView btReplace;

  @n0_2
  public final SmallItemView btShare;

  @n0_2
  public final LinearLayout layoutActions;

  @n0_2
  public final LinearLayout layoutCompare;

  @n0_2
  public final ImageView previewLeft;

  @n0_2
  public final ImageView previewRight;

  @n0_2
  public final TextView tvDisplayName;

  @n0_2
  public final TextView tvResolutionLeft;

  @n0_2
  public final TextView tvResolutionRight;

  @n0_2
  public final TextView tvSavePercent;

  @n0_2
  public final TextView tvSizeLeft;

  @n0_2
  public final TextView tvSizeRight;

  public AdapterCompressedResultBinding(@n0_2 MaterialCardView rootView,
      @n0_2 SmallItemView btCompare, @n0_2 SmallItemView btDelete,
      @n0_2 SmallItemView btReplace, @n0_2 SmallItemView btShare,
      @n0_2 LinearLayout layoutActions, @n0_2 LinearLayout layoutCompare,
      @n0_2 ImageView previewLeft, @n0_2 ImageView previewRight,
      @n0_2 TextView tvDisplayName, @n0_2 TextView tvResolutionLeft,
      @n0_2 TextView tvResolutionRight, @n0_2 TextView tvSavePercent,
      @n0_2 TextView tvSizeLeft, @n0_2 TextView tvSizeRight) {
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
  @n0_2
  public MaterialCardView getRoot() {
    return rootView;
  }

  @n0_2
  public static AdapterCompressedResultBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so bind gets the card itself. The card is added with addView only when
   * asked, and that needs a non-null parent.
   */
  @n0_2
  public static AdapterCompressedResultBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_compressed_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fourteen ids in field order. The first missing one stops the rest and is the only id
   * named in the error.
   */
  @n0_2
  public static AdapterCompressedResultBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bt_compare;
      SmallItemView btCompare = (SmallItemView) d8.b_2.a(rootView, id);
      if (btCompare == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      SmallItemView btDelete = (SmallItemView) d8.b_2.a(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.bt_replace;
      SmallItemView btReplace = (SmallItemView) d8.b_2.a(rootView, id);
      if (btReplace == null) {
        break missingId;
      }

      id = R.id.bt_share;
      SmallItemView btShare = (SmallItemView) d8.b_2.a(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = (LinearLayout) d8.b_2.a(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_compare;
      LinearLayout layoutCompare = (LinearLayout) d8.b_2.a(rootView, id);
      if (layoutCompare == null) {
        break missingId;
      }

      id = R.id.preview_left;
      ImageView previewLeft = (ImageView) d8.b_2.a(rootView, id);
      if (previewLeft == null) {
        break missingId;
      }

      id = R.id.preview_right;
      ImageView previewRight = (ImageView) d8.b_2.a(rootView, id);
      if (previewRight == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = (TextView) d8.b_2.a(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_resolution_left;
      TextView tvResolutionLeft = (TextView) d8.b_2.a(rootView, id);
      if (tvResolutionLeft == null) {
        break missingId;
      }

      id = R.id.tv_resolution_right;
      TextView tvResolutionRight = (TextView) d8.b_2.a(rootView, id);
      if (tvResolutionRight == null) {
        break missingId;
      }

      id = R.id.tv_save_percent;
      TextView tvSavePercent = (TextView) d8.b_2.a(rootView, id);
      if (tvSavePercent == null) {
        break missingId;
      }

      id = R.id.tv_size_left;
      TextView tvSizeLeft = (TextView) d8.b_2.a(rootView, id);
      if (tvSizeLeft == null) {
        break missingId;
      }

      id = R.id.tv_size_right;
      TextView tvSizeRight = (TextView) d8.b_2.a(rootView, id);
      if (tvSizeRight == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded here. The cast to MaterialCardView is the last way
      // binding can fail, and it throws ClassCastException rather than the missing-view error.
      return new AdapterCompressedResultBinding((MaterialCardView) rootView, btCompare, btDelete,
          btReplace, btShare, layoutActions, layoutCompare, previewLeft, previewRight,
          tvDisplayName, tvResolutionLeft, tvResolutionRight, tvSavePercent, tvSizeLeft,
          tvSizeRight);
    }
    // Turns the failing id into its resource name for the message. This call itself throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
