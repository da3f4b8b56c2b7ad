/*
 * Binds the dialog_select_cover_source layout: a LinearLayout root with two selectable items, each
 * paired with an image view. bind looks up itemAlbum, itemVideoFrame, ivAlbum and ivVideoFrame in
 * that order and builds the binding only if all four exist. The inflate methods just inflate the
 * layout and delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogSelectCoverSourceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemAlbum;

  @NonNull
  public final LinearLayout itemVideoFrame;

  @NonNull
  public final ShapeableImageView ivAlbum;

  @NonNull
  public final ShapeableImageView ivVideoFrame;

  public DialogSelectCoverSourceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemAlbum, @NonNull LinearLayout itemVideoFrame,
      @NonNull ShapeableImageView ivAlbum, @NonNull ShapeableImageView ivVideoFrame) {
    this.rootView = rootView;
    this.itemAlbum = itemAlbum;
    this.itemVideoFrame = itemVideoFrame;
    this.ivAlbum = ivAlbum;
    this.ivVideoFrame = ivVideoFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCoverSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCoverSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view below only on request; a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_select_cover_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCoverSourceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    // The first absent id wins. For example, with both image views missing, the message names
    // iv_album, because it is checked before iv_video_frame.
    missingId: {
      id = R.id.item_album;
      LinearLayout itemAlbum = ViewBindings.findChildViewById(rootView, id);
      if (itemAlbum == null) {
        break missingId;
      }

      id = R.id.item_video_frame;
      LinearLayout itemVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoFrame == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ShapeableImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_video_frame;
      ShapeableImageView ivVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFrame == null) {
        break missingId;
      }

      // A root of another type than LinearLayout throws ClassCastException here, after all four
      // lookups.
      return new DialogSelectCoverSourceBinding((LinearLayout) rootView, itemAlbum, itemVideoFrame,
          ivAlbum, ivVideoFrame);
    }
    // Turns the numeric id into its resource name so the exception shows the layout id as text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
