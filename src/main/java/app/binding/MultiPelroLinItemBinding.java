/*
 * Binds the adapter_multi_video_to_audio_convert layout, a RelativeLayout row with a delete
 * ImageView, name and info TextViews, and a FrameLayout preview area with two ShapeableImageViews.
 * inflate creates the row and bind looks up each child by id. A missing child makes bind throw
 * NullPointerException naming the first id not found, so a returned holder has every field
 * non-null. Callers can also call bind on a row that is already inflated.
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

public final class MultiPelroLinItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found under R.id.delete. The field name and the id differ, so the id is what must exist in the
   * layout.
   */
  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView info;

  @NonNull
  public final ShapeableImageView iconPreview;

  @NonNull
  public final ShapeableImageView videoPreview;

  @NonNull
  public final FrameLayout layoutPreview;

  /**
   * The root cast, not a child, so it is the same view as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView name;

  public MultiPelroLinItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteButton, @NonNull TextView info,
      @NonNull ShapeableImageView iconPreview, @NonNull ShapeableImageView videoPreview,
      @NonNull FrameLayout layoutPreview, @NonNull RelativeLayout container,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.info = info;
    this.iconPreview = iconPreview;
    this.videoPreview = videoPreview;
    this.layoutPreview = layoutPreview;
    this.container = container;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiPelroLinItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's XML layout parameters are ignored and the row is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPelroLinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only. Adding happens on the next line when asked, and that
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_multi_video_to_audio_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiPelroLinItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.iv_icon_preview;
      ShapeableImageView iconPreview = ViewBindings.findChildViewById(rootView, id);
      if (iconPreview == null) {
        break missingId;
      }

      id = R.id.iv_video_preview;
      ShapeableImageView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      FrameLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the five lookups
      // above have already succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // iconPreview and videoPreview are both ShapeableImageViews, so swapping them in this call
      // would still compile.
      return new MultiPelroLinItemBinding((RelativeLayout) rootView, deleteButton, info,
          iconPreview, videoPreview, layoutPreview, container, name);
    }
    // For example, a row lacking iv_video_preview leaves id at that value after delete, info and
    // iv_icon_preview were found, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
