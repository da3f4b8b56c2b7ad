/*
 * Binds a segment_tab view, a LinearLayout holding an icon and a label, to typed fields. inflate
 * creates the tab and calls bind, which casts the root first and then finds iconView and textView
 * in that order. The first missing child ends the labeled block, and the NullPointerException
 * message carries that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SegmentTabBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView; bind supplies the cast root for both.
   */
  @NonNull public final LinearLayout container;

  @NonNull public final ShapeableImageView iconView;

  @NonNull public final TextView textView;

  public SegmentTabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull ShapeableImageView iconView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.container = root;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.segment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before any lookup means a root of another type fails with ClassCastException
      // before either child is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.iconView;
      ShapeableImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that, for example, a missing label reports textView
      // rather than iconView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new SegmentTabBinding((LinearLayout) rootView, root, iconView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
