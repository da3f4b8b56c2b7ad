/*
 * Binds the views of the activity_base_result_single_media layout, including a nested actions
 * layout, to typed final fields. Both inflate overloads create the tree detached and hand it to
 * bind, attaching it to the parent themselves when asked. bind checks each required child in
 * declaration order. The first one missing stops the search and becomes a NullPointerException
 * carrying that id's resource name. The nested actions view is wrapped in its own binding before
 * the remaining lookups run, so that binding is built even when a later view turns out to be
 * missing.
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

public final class ActivityBaseResultSingleMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Wraps the subtree found under R.id.item_actions; its views are reached through this nested
   * binding rather than through fields here.
   */
  @NonNull
  public final LayoutSingleMediaResultActionsBinding resultActions;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMedia;

  @NonNull
  public final ConstraintLayout layoutPreviewContainer;

  /**
   * Refers to the same LinearLayout as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final FrameLayout nativeMediaContainer;

  @NonNull
  public final ShapeableImageView previewIcon;

  @NonNull
  public final ShapeableImageView previewImage;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvMediaInfo;

  public ActivityBaseResultSingleMediaBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSingleMediaResultActionsBinding resultActions, @NonNull ImageView ivBack,
      @NonNull ImageView ivHome, @NonNull LinearLayout layoutBottom,
      @NonNull ConstraintLayout layoutMedia, @NonNull ConstraintLayout layoutPreviewContainer,
      @NonNull LinearLayout contentRoot, @NonNull FrameLayout nativeMediaContainer,
      @NonNull ShapeableImageView previewIcon, @NonNull ShapeableImageView previewImage,
      @NonNull TextView tvFilename, @NonNull TextView tvMediaInfo) {
    this.rootView = rootView;
    this.resultActions = resultActions;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.layoutBottom = layoutBottom;
    this.layoutMedia = layoutMedia;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.contentRoot = contentRoot;
    this.nativeMediaContainer = nativeMediaContainer;
    this.previewIcon = previewIcon;
    this.previewImage = previewImage;
    this.tvFilename = tvFilename;
    this.tvMediaInfo = tvMediaInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseResultSingleMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a root with no container: there is no parent for layout params, and
    // the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseResultSingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout's root. The parent, when
    // given, only supplies layout params, and attaching happens below. attachToParent true with a
    // null parent fails in addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_base_result_single_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseResultSingleMediaBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.item_actions;
      // Fetched as a plain View, because the nested layout is bound by its own class rather than
      // cast to a widget type.
      View resultActions = ViewBindings.findChildViewById(rootView, id);
      if (resultActions == null) {
        break missingId;
      }
      // Runs before the later lookups, so the nested binding already exists when, say, tv_filename
      // is missing and the method throws anyway.
      LayoutSingleMediaResultActionsBinding binding_resultActions = LayoutSingleMediaResultActionsBinding.bind(resultActions);

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_media;
      ConstraintLayout layoutMedia = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layout_preview_container;
      ConstraintLayout layoutPreviewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      // A cast rather than a lookup: it never breaks out, but a root of another type throws
      // ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      // Looked up under R.id.native_medium_container and stored as nativeMediaContainer.
      id = R.id.native_medium_container;
      FrameLayout nativeMediaContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeMediaContainer == null) {
        break missingId;
      }

      id = R.id.preview_icon;
      ShapeableImageView previewIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewIcon == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ShapeableImageView previewImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_media_info;
      TextView tvMediaInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMediaInfo == null) {
        break missingId;
      }

      return new ActivityBaseResultSingleMediaBinding((LinearLayout) rootView,
          binding_resultActions, ivBack, ivHome, layoutBottom, layoutMedia, layoutPreviewContainer,
          root, nativeMediaContainer, previewIcon, previewImage, tvFilename, tvMediaInfo);
    }
    // Reached only by a break. id still holds the id that failed, so the message names the first
    // missing view in lookup order; for example, layout_media when layout_bottom was found but
    // layout_media was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
