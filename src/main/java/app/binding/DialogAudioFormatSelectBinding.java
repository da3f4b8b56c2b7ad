package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.garsario.R;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Binding for dialog_audio_format_select: a LinearLayout root with a single RecyclerView child.
 */
public final class DialogAudioFormatSelectBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final RecyclerView recyclerView;

  public DialogAudioFormatSelectBinding(@n0_2 LinearLayout rootView,
      @n0_2 RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static DialogAudioFormatSelectBinding inflate(@n0_2 LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DialogAudioFormatSelectBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_audio_format_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DialogAudioFormatSelectBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) b_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogAudioFormatSelectBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
