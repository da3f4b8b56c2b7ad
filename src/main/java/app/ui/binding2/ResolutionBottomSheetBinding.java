/*
 * Gives typed access to the drag handle, confirm image, list and text view of the
 * dialog_resolution_bottom_sheet layout, rooted at a LinearLayout. The inflate overloads create
 * the layout and hand it to bind, which looks up the four children in a fixed order. The IDs for
 * ivConfirm and textView come from the fully qualified R class, and the other two come from the
 * imported R class.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.valmedex.admob.R;
import com.github.daldeno.widget.DragHandleView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResolutionBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DragHandleView dragHandleView;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  public ResolutionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull DragHandleView dragHandleView, @NonNull ImageView ivConfirm,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.dragHandleView = dragHandleView;
    this.ivConfirm = ivConfirm;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResolutionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResolutionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout reference is fully qualified, so it does not resolve through the imported R
    // class.
    View root = inflater.inflate(com.video.compress.R.layout.dialog_resolution_bottom_sheet, parent, false);
    // parent must be non-null when this is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResolutionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break reports the ID held in id, which is the first of dragHandleView,
    // ivConfirm, recyclerView and textView that was not found.
    missingId: {
      id = R.id.dragHandleView;
      DragHandleView dragHandleView = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleView == null) {
        break missingId;
      }

      id = com.video.compress.R.id.ivConfirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.video.compress.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The cast fails with ClassCastException
      // for a non-LinearLayout root.
      return new ResolutionBottomSheetBinding((LinearLayout) rootView, dragHandleView, ivConfirm,
          recyclerView, textView);
    }
    // getResourceName gives the entry name with its package, so the message names the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
