/*
 * Binds the views of layout activity_and_feedback: a LinearLayout root holding a toolbar, a chip
 * group, a text input and a submit button. Both inflate overloads end in bind(). bind() looks up
 * each child by id and builds the binding only when all are found. Otherwise it throws, naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import com.github.daldeno.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_and_feedback.
 */
public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final MaterialButton submitButton;

  private FeedbackBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRoot, @NonNull MaterialToolbar toolbar, @NonNull ChipGroup chipGroup, @NonNull EditText feedbackInput, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.toolbar = toolbar;
    this.chipGroup = chipGroup;
    this.feedbackInput = feedbackInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so root is always the layout's own
    // root rather than the parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_and_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out of this block with id still holding the id it searched
    // for. The checks run toolbar, chipGroup, feedbackInput, submitButton, so the first one
    // missing is reported.
    missingId: {
      // The root view itself serves as layoutRoot; a root that is not a LinearLayout fails here
      // with a ClassCastException.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.feedbackInput;
      EditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FeedbackBinding((LinearLayout) rootView, layoutRoot, toolbar, chipGroup, feedbackInput, submitButton);
    }
    // getResourceName gives the full resource name of the missing id, which becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
