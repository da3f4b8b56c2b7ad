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

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Views of activity_base_result_single_media, including a nested binding for the included action
 * row. bind builds it only when every child is present.
 */
public final class ActivityBaseResultSingleMediaBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final LayoutSingleMediaResultActionsBinding resultActions;

  @n0_2
  public final ImageView ivBack;

  @n0_2
  public final ImageView ivHome;

  @n0_2
  public final LinearLayout layoutBottom;

  @n0_2
  public final ConstraintLayout layoutMedia;

  @n0_2
  public final ConstraintLayout layoutPreviewContainer;

  @n0_2
  public final LinearLayout contentRoot;

  @n0_2
  public final FrameLayout nativeMediaContainer;

  @n0_2
  public final ShapeableImageView previewIcon;

  @n0_2
  public final ShapeableImageView previewImage;

  @n0_2
  public final TextView tvFilename;

  @n0_2
  public final TextView tvMediaInfo;

  public ActivityBaseResultSingleMediaBinding(@n0_2 LinearLayout rootView,
      @n0_2 LayoutSingleMediaResultActionsBinding resultActions, @n0_2 ImageView ivBack,
      @n0_2 ImageView ivHome, @n0_2 LinearLayout layoutBottom,
      @n0_2 ConstraintLayout layoutMedia, @n0_2 ConstraintLayout layoutPreviewContainer,
      @n0_2 LinearLayout contentRoot, @n0_2 FrameLayout nativeMediaContainer,
      @n0_2 ShapeableImageView previewIcon, @n0_2 ShapeableImageView previewImage,
      @n0_2 TextView tvFilename, @n0_2 TextView tvMediaInfo) {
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
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ActivityBaseResultSingleMediaBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActivityBaseResultSingleMediaBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The inflated view stays detached unless attachToParent is true, so callers choose where it
    // goes.
    View root = inflater.inflate(R.layout.activity_base_result_single_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActivityBaseResultSingleMediaBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      // The action row is looked up as a plain View, then handed to
      // LayoutSingleMediaResultActionsBinding.bind. Anything that call throws escapes before the
      // remaining ids here are checked.
      id = R.id.item_actions;
      View resultActions = b_2.a(rootView, id);
      if (resultActions == null) {
        break missingId;
      }
      LayoutSingleMediaResultActionsBinding binding_resultActions = LayoutSingleMediaResultActionsBinding.bind(resultActions);

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) b_2.a(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = (ImageView) b_2.a(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = (LinearLayout) b_2.a(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_media;
      ConstraintLayout layoutMedia = (ConstraintLayout) b_2.a(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layout_preview_container;
      ConstraintLayout layoutPreviewContainer = (ConstraintLayout) b_2.a(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      // contentRoot is the root LinearLayout itself, not a separate child, so it has no id step.
      LinearLayout root = (LinearLayout) rootView;

      // The id name is native_medium_container while the field is nativeMediaContainer. A search
      // by the field name will not find the layout id.
      id = R.id.native_medium_container;
      FrameLayout nativeMediaContainer = (FrameLayout) b_2.a(rootView, id);
      if (nativeMediaContainer == null) {
        break missingId;
      }

      id = R.id.preview_icon;
      ShapeableImageView previewIcon = (ShapeableImageView) b_2.a(rootView, id);
      if (previewIcon == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ShapeableImageView previewImage = (ShapeableImageView) b_2.a(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = (TextView) b_2.a(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_media_info;
      TextView tvMediaInfo = (TextView) b_2.a(rootView, id);
      if (tvMediaInfo == null) {
        break missingId;
      }

      // root is passed in the contentRoot position, so contentRoot and rootView are one object.
      return new ActivityBaseResultSingleMediaBinding((LinearLayout) rootView,
          binding_resultActions, ivBack, ivHome, layoutBottom, layoutMedia, layoutPreviewContainer,
          root, nativeMediaContainer, previewIcon, previewImage, tvFilename, tvMediaInfo);
    }
    // id holds the last lookup tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
