/*
 * Gives typed access to the card, two shapeable images and four text views of the
 * frag_single_compress_recommend layout, whose root is a LinearLayout. Both inflate overloads
 * route through bind. bind looks up the seven children one by one and stops with a
 * NullPointerException at the first one it cannot find. A binding built by bind has all its fields
 * set to views from that root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SingleCompressRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCardView itemResolution;

  @NonNull
  public final ShapeableImageView ivHelp;

  @NonNull
  public final ShapeableImageView shapeableImageView;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFileSizeOrigin;

  @NonNull
  public final TextView tvOutputResolution;

  @NonNull
  public final TextView tvResolution;

  /**
   * No checks happen here, so calling this directly with null views bypasses the guarantee that
   * bind gives.
   */
  public SingleCompressRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView itemResolution, @NonNull ShapeableImageView ivHelp,
      @NonNull ShapeableImageView shapeableImageView, @NonNull TextView tvFileSize,
      @NonNull TextView tvFileSizeOrigin, @NonNull TextView tvOutputResolution,
      @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.itemResolution = itemResolution;
    this.ivHelp = ivHelp;
    this.shapeableImageView = shapeableImageView;
    this.tvFileSize = tvFileSize;
    this.tvFileSizeOrigin = tvFileSizeOrigin;
    this.tvOutputResolution = tvOutputResolution;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleCompressRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleCompressRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows the parent's layout params, and the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.frag_single_compress_recommend, parent, false);
    // Requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleCompressRecommendBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. On a break it therefore names the first missing view, in
    // the order itemResolution, iv_help, shapeableImageView, then the four text views.
    missingId: {
      id = R.id.itemResolution;
      MaterialCardView itemResolution = ViewBindings.findChildViewById(rootView, id);
      if (itemResolution == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ShapeableImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.shapeableImageView;
      ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImageView == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvFileSizeOrigin;
      TextView tvFileSizeOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSizeOrigin == null) {
        break missingId;
      }

      id = R.id.tvOutputResolution;
      TextView tvOutputResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvOutputResolution == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      // Reached only after all seven lookups. The cast fails for a root that is not a
      // LinearLayout.
      return new SingleCompressRecommendBinding((LinearLayout) rootView, itemResolution, ivHelp,
          shapeableImageView, tvFileSize, tvFileSizeOrigin, tvOutputResolution, tvResolution);
    }
    // getResourceName turns the ID into package:id/entry form, for example ending in
    // id/tvResolution, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
