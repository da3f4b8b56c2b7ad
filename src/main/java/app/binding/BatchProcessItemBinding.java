/*
 * Holds typed references to the views of the adapter_batch_process_item row: name, info and
 * progress texts, a badge, two images, a more button, their frame layouts and a circular progress
 * indicator. inflate creates the row and hands it to bind. bind resolves each child by ID in a
 * fixed order inside a labeled block. The first lookup that returns null breaks out of the block,
 * and the shared id variable then names the missing view in the thrown NullPointerException.
 * rootView and container end up as the same RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class BatchProcessItemBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final TextView infoText;

  @NonNull public final ShapeableImageView iconView;

  @NonNull public final ShapeableImageView imageView;

  @NonNull public final ImageView moreButton;

  @NonNull public final FrameLayout imageLayout;

  @NonNull public final FrameLayout rightLayout;

  /**
   * Filled from the cast root in bind, so it refers to the same object as rootView.
   */
  @NonNull public final RelativeLayout container;

  @NonNull public final TextView nameText;

  @NonNull public final CircularProgressIndicator progressBar;

  @NonNull public final TextView multipleBadgeText;

  @NonNull public final TextView progressText;

  /**
   * Stores the references as given without checking them; bind is the path that verifies each view
   * exists before calling this.
   */
  public BatchProcessItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView info,
      @NonNull ShapeableImageView ivIcon, @NonNull ShapeableImageView ivImage,
      @NonNull ImageView ivMore, @NonNull FrameLayout layoutImage,
      @NonNull FrameLayout layoutRight, @NonNull RelativeLayout root, @NonNull TextView name,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvMultipleBadge,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.infoText = info;
    this.iconView = ivIcon;
    this.imageView = ivImage;
    this.moreButton = ivMore;
    this.imageLayout = layoutImage;
    this.rightLayout = layoutRight;
    this.container = root;
    this.nameText = name;
    this.progressBar = progressBar;
    this.multipleBadgeText = tvMultipleBadge;
    this.progressText = tvProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchProcessItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the inflated root are not turned into
    // LayoutParams, so whoever attaches the row later decides its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchProcessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_batch_process_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchProcessItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last assigned value survives a break and can be
    // reported after the block.
    int id;
    // Each break jumps past the return to the throw below. Example: if iv_more is absent, id still
    // holds R.id.iv_more, and the message names that entry.
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_image;
      FrameLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_right;
      FrameLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      // The root is cast here between lookups, so a root that is not a RelativeLayout raises
      // ClassCastException only after info through layout_right have been found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_multiple_badge;
      TextView tvMultipleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipleBadge == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      return new BatchProcessItemBinding((RelativeLayout) rootView, info, ivIcon, ivImage, ivMore,
          layoutImage, layoutRight, root, name, progressBar, tvMultipleBadge, tvProgress);
    }
    // getResourceName turns the integer ID back into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
