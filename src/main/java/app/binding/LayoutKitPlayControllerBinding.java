/*
 * Binds the playback-controller layout: a LinearLayout with a play-toggle image, a progress
 * SeekBar and a progress TextView. bind resolves those three children by ID, in that order, and
 * constructs the binding, or throws a NullPointerException naming the first absent ID. inflate and
 * inflateAndAttach inflate the layout and route it through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutKitPlayControllerBinding implements ViewBinding{

  public LayoutKitPlayControllerBinding(@NonNull LinearLayout root,
      @NonNull ShapeableImageView ivPlayToggle, @NonNull SeekBar sbProgress,
      @NonNull TextView tvProgress) {
    this.root = root;
    this.ivPlayToggle = ivPlayToggle;
    this.sbProgress = sbProgress;
    this.tvProgress = tvProgress;
  }

  @NonNull public final LinearLayout root;

  @NonNull public final ShapeableImageView ivPlayToggle;

  @NonNull public final SeekBar sbProgress;

  @NonNull public final TextView tvProgress;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutKitPlayControllerBinding bind(@NonNull View view) {
    int viewId;

    // Leaving this labeled block by break means a lookup returned null. viewId then still holds
    // that ID, for example sb_progress when only the SeekBar is missing.
    viewId: {
      viewId = R.id.iv_play_toggle;
      ShapeableImageView ivPlayToggle = (ShapeableImageView) ViewBindings.findChildViewById(view, viewId);
      if (ivPlayToggle == null) break viewId;

      viewId = R.id.sb_progress;
      SeekBar sbProgress = (SeekBar) ViewBindings.findChildViewById(view, viewId);
      if (sbProgress == null) break viewId;

      viewId = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(view, viewId);
      if (tvProgress == null) break viewId;

      // The root view is cast directly, so it must be a LinearLayout or a ClassCastException is
      // thrown.
      return new LayoutKitPlayControllerBinding((LinearLayout) view, ivPlayToggle, sbProgress,
          tvProgress);
    }

    throw new NullPointerException(
        "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }

  @NonNull
  public static LayoutKitPlayControllerBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static LayoutKitPlayControllerBinding inflateAndAttach(@NonNull LayoutInflater inflater
      , @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View view = inflater.inflate(R.layout.layout_kit_play_controller, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

}
