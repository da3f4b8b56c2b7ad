/*
 * Binds the views of the dialog_detail_info layout: a ConstraintLayout root holding a
 * DragHandleView, a RecyclerView and a title TextView. inflate creates the layout, attaches it to
 * parent only on request, and hands the root to bind, which checks the three children in order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;
import com.github.daldeno.widget.DragHandleView;

public final class DetailInfoDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DragHandleView dragHandleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  public DetailInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DragHandleView dragHandleView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dragHandleView = dragHandleView;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching still lets the inflater build the root's layout params for
    // that parent.
    View root = inflater.inflate(R.layout.dialog_detail_info, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing child. Views found before it are discarded, and id keeps
    // the failing ID.
    missingId: {
      id = R.id.dragHandleView;
      DragHandleView dragHandleView = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind only suits a view whose root is that type.
      return new DetailInfoDialogBinding((ConstraintLayout) rootView, dragHandleView, recyclerView,
          tvTitle);
    }
    // The numeric ID is turned into its resource name to make the exception readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
