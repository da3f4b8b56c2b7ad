/*
 * Holds typed references to thirteen views of a result layout whose root is a LinearLayout,
 * including an app bar, a compare area, before and after size texts, a state image, a message text
 * and a recycler view. Both inflate overloads build the tree from the app's layout and pass its
 * root to bind. bind searches for eleven children by id, reuses the root for layoutParent, and
 * throws naming the first id that is not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.video.compress.R;

public final class CompressedResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout compareLayout;

  @NonNull
  public final ImageView ivBack;

  /**
   * Same object as rootView; bind casts the root into it rather than searching for it.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup; the same holds for
   * resultBefore.
   */
  @NonNull
  public final View resultAfter;

  @NonNull
  public final View resultBefore;

  @NonNull
  public final ImageView state;

  @NonNull
  public final TextView tvAfterSize;

  @NonNull
  public final TextView tvBeforeSize;

  @NonNull
  public final TextView tvTitle;

  public CompressedResultBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout compareLayout, @NonNull ImageView ivBack,
      @NonNull LinearLayout layoutParent, @NonNull TextView message,
      @NonNull RecyclerView recyclerView, @NonNull View resultAfter, @NonNull View resultBefore,
      @NonNull ImageView state, @NonNull TextView tvAfterSize, @NonNull TextView tvBeforeSize,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.compareLayout = compareLayout;
    this.ivBack = ivBack;
    this.layoutParent = layoutParent;
    this.message = message;
    this.recyclerView = recyclerView;
    this.resultAfter = resultAfter;
    this.resultBefore = resultBefore;
    this.state = state;
    this.tvAfterSize = tvAfterSize;
    this.tvBeforeSize = tvBeforeSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompressedResultBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned without layout params from any container and not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompressedResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here R is the app's own class, so only the message, recycler view and title ids below need
    // other fully qualified R classes.
    View root = inflater.inflate(R.layout.activity_compressed_result, parent, false);
    // Inflation never attaches by itself, so this is the single point where the root is added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompressedResultBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A null result at any step breaks out before the remaining lookups; if appbar and
    // compare_layout are found but iv_back is missing, the exception names iv_back and nothing
    // after it is checked.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.compare_layout;
      LinearLayout compareLayout = ViewBindings.findChildViewById(rootView, id);
      if (compareLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise; both rootView and layoutParent end up as this object.
      LinearLayout layoutParent = (LinearLayout) rootView;

      // The message, recycler view and title ids come from other R classes, but the views must
      // still exist in this layout or bind fails.
      id = com.lorretec.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.github.valmedex.admob.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.result_after;
      View resultAfter = ViewBindings.findChildViewById(rootView, id);
      if (resultAfter == null) {
        break missingId;
      }

      id = R.id.result_before;
      View resultBefore = ViewBindings.findChildViewById(rootView, id);
      if (resultBefore == null) {
        break missingId;
      }

      id = R.id.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tv_after_size;
      TextView tvAfterSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterSize == null) {
        break missingId;
      }

      id = R.id.tv_before_size;
      TextView tvBeforeSize = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeSize == null) {
        break missingId;
      }

      id = com.github.talrolor.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed, so every field holds a non-null view.
      return new CompressedResultBinding((LinearLayout) rootView, appbar, compareLayout, ivBack,
          layoutParent, message, recyclerView, resultAfter, resultBefore, state, tvAfterSize,
          tvBeforeSize, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
