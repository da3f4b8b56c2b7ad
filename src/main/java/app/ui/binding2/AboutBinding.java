/*
 * Holds typed references to the views of the activity_about layout so callers reach them without
 * repeated id lookups. Both inflate overloads create the layout and pass its root to bind. bind
 * looks up each required child by id in a fixed order and either builds the holder or throws,
 * naming the first id it could not find. The root must be a LinearLayout, and layoutRoot ends up
 * as the same object as rootView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Same instance as rootView; bind fills both from the one root view rather than looking this one
   * up.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView version;

  public AboutBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView ivBack, @NonNull LinearLayout layoutRoot, @NonNull TextView tvTitle,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ivBack = ivBack;
    this.layoutRoot = layoutRoot;
    this.tvTitle = tvTitle;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so it can supply layout params; attaching is done separately below
    // so that bind always receives the inflated root and never the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the missing view's id for the error message.
    int id;
    // Each failed lookup breaks out of this block with id set, so only the first missing view is
    // reported and the later lookups are skipped.
    missingId: {
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        id = R.id.appbar;
        break missingId;
      }

      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }

      // No lookup here: the root itself is this field, and the cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      // This id comes from a different R class than the others, so the layout's title view must
      // use that class's tv_title id.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, com.github.talrolor.R.id.tv_title);
      if (tvTitle == null) {
        id = com.github.talrolor.R.id.tv_title;
        break missingId;
      }

      TextView version = ViewBindings.findChildViewById(rootView, R.id.version);
      if (version == null) {
        id = R.id.version;
        break missingId;
      }

      return new AboutBinding((LinearLayout) rootView, appbar, ivBack, layoutRoot, tvTitle,
          version);
    }
    // Converts the numeric id into its full resource name so the exception message names the view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
