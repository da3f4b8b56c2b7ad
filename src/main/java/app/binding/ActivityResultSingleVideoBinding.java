/*
 * Holds typed references to the views of the activity_result_single_video layout, so callers can
 * reach them without their own lookups. Either inflate method builds the layout and hands its root
 * to bind. bind looks up each required child by id in a fixed order, stops at the first one that
 * is absent, and otherwise passes them all to the constructor. The root must be a LinearLayout,
 * and it is stored twice, as rootView and as root. An instance holds nothing but these final
 * references, so one binding belongs to one inflated view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityResultSingleVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionDelete;

  @NonNull
  public final LinearLayout actionDetail;

  @NonNull
  public final LinearLayout actionSaved;

  @NonNull
  public final LinearLayout actionShare;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final FrameLayout bottomAdContainer;

  @NonNull
  public final ShapeableImageView iconPlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ConstraintLayout layoutMedia;

  @NonNull
  public final ConstraintLayout layoutPreviewContainer;

  /**
   * Same object as rootView, because bind casts the root itself into this field instead of
   * searching for a child with an id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ShapeableImageView previewImage;

  @NonNull
  public final TextView tvMediaInfo;

  public ActivityResultSingleVideoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionDelete, @NonNull LinearLayout actionDetail,
      @NonNull LinearLayout actionSaved, @NonNull LinearLayout actionShare,
      @NonNull LinearLayout bottom, @NonNull FrameLayout bottomAdContainer,
      @NonNull ShapeableImageView iconPlay, @NonNull ImageView ivBack, @NonNull ImageView ivHome,
      @NonNull ConstraintLayout layoutMedia, @NonNull ConstraintLayout layoutPreviewContainer,
      @NonNull LinearLayout root, @NonNull ShapeableImageView previewImage,
      @NonNull TextView tvMediaInfo) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionDetail = actionDetail;
    this.actionSaved = actionSaved;
    this.actionShare = actionShare;
    this.bottom = bottom;
    this.bottomAdContainer = bottomAdContainer;
    this.iconPlay = iconPlay;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.layoutMedia = layoutMedia;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.root = root;
    this.previewImage = previewImage;
    this.tvMediaInfo = tvMediaInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultSingleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultSingleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout parameters that suit its type.
    // Attaching is left false here and done below, so bind always gets the layout's own root and
    // not the parent. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_result_single_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultSingleVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    // Each lookup first records its id in id, so a null result breaks out with that id still held
    // for the message. Example: if action_delete is found but action_detail is not, the block
    // exits with id equal to R.id.action_detail, and the later ids are never checked.
    missingId: {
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

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottom_ad_container;
      FrameLayout bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ShapeableImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.layout_media;
      ConstraintLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layout_preview_container;
      ConstraintLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so id is not updated here. If the root is not a
      // LinearLayout, this throws ClassCastException before preview_image and tv_media_info are
      // checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.preview_image;
      ShapeableImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.tv_media_info;
      TextView tvMediaInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaInfo == null) {
        break missingId;
      }

      return new ActivityResultSingleVideoBinding((LinearLayout) rootView, actionDelete,
          actionDetail, actionSaved, actionShare, bottom, bottomAdContainer, iconPlay, ivBack,
          ivHome, layoutMedia, layoutPreviewContainer, root, previewImage, tvMediaInfo);
    }
    // The label missingId and this local share a name without clashing, because Java keeps labels
    // in their own namespace. getResourceName turns the int id back into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
