/*
 * Binds a small list-item layout, holding a check image and a format label under a FrameLayout
 * root. inflate creates the view and optionally adds it to a parent, then bind finds the two
 * children by ID and stores them together with the root, throwing with the missing ID's name if
 * either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class AdapterMediaFormatBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivCheck;

  /**
   * The same FrameLayout as root: bind casts the root into this field instead of searching for it.
   */
  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final TextView tvFormat;

  public AdapterMediaFormatBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull FrameLayout layoutFrame, @NonNull TextView tvFormat) {
    this.root = rootView;
    this.ivCheck = ivCheck;
    this.layoutFrame = layoutFrame;
    this.tvFormat = tvFormat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterMediaFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMediaFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; the parent only supplies layout params, and the
    // addView below attaches only when requested. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.adapter_meida_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMediaFormatBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, before tv_format is even
      // looked up.
      FrameLayout layoutFrame = (FrameLayout) rootView;

      id = R.id.tv_format;
      TextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      // Reached only when iv_check and tv_format were both found.
      return new AdapterMediaFormatBinding((FrameLayout) rootView, ivCheck, layoutFrame, tvFormat);
    }
    // Converts the failing ID to its resource name, for example <package>:id/iv_check, so the
    // NullPointerException message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
