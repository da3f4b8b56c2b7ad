/*
 * Holds typed references to the radio button and four text views of the item_recommend_resolution
 * layout, whose root must be a LinearLayout. The inflate overloads create the layout, optionally
 * add it to a parent, and pass the root to bind. bind finds each child by id in declaration order
 * and builds the holder, or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RecommendResolutionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvOutputResolution;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvResolution;

  public RecommendResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView tvFileSize,
      @NonNull TextView tvOutputResolution, @NonNull TextView tvPercent,
      @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.tvFileSize = tvFileSize;
    this.tvOutputResolution = tvOutputResolution;
    this.tvPercent = tvPercent;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params while attaching is decided below, so bind always
    // receives the new root.
    View root = inflater.inflate(R.layout.item_recommend_resolution, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendResolutionBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the missing view's id for the error message.
    int id;
    // Each lookup breaks out on null with its id recorded, so later lookups are skipped and only
    // the first missing view is reported.
    missingId: {
      // These ids are camelCase and must match the layout exactly; a view of the wrong class
      // throws ClassCastException on assignment.
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, R.id.radioButton);
      if (radioButton == null) {
        id = R.id.radioButton;
        break missingId;
      }

      TextView tvFileSize = ViewBindings.findChildViewById(rootView, R.id.tvFileSize);
      if (tvFileSize == null) {
        id = R.id.tvFileSize;
        break missingId;
      }

      TextView tvOutputResolution = ViewBindings.findChildViewById(rootView, R.id.tvOutputResolution);
      if (tvOutputResolution == null) {
        id = R.id.tvOutputResolution;
        break missingId;
      }

      TextView tvPercent = ViewBindings.findChildViewById(rootView, R.id.tvPercent);
      if (tvPercent == null) {
        id = R.id.tvPercent;
        break missingId;
      }

      TextView tvResolution = ViewBindings.findChildViewById(rootView, R.id.tvResolution);
      if (tvResolution == null) {
        id = R.id.tvResolution;
        break missingId;
      }

      // The root is cast only here, after every child is found, so a non-LinearLayout root is
      // detected last, as a ClassCastException.
      return new RecommendResolutionBinding((LinearLayout) rootView, radioButton, tvFileSize,
          tvOutputResolution, tvPercent, tvResolution);
    }
    // Resolves the recorded id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
