/*
 * Binds the view_trim_thumbnail layout, whose children are inflated straight into a
 * caller-supplied parent, so the binding's root is that parent rather than a view created by the
 * inflater. Unlike the other bindings, there is only a two-argument inflate, and it always
 * attaches. bind looks up the loading container, progress bar, thumbnail container and loading
 * label in that order. It throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

public final class ViewTrimThumbnailBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever container the layout was inflated into or bind was called
   * with; it is never cast.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout thumbnailContainer;

  @NonNull
  public final TextView tvLoading;

  public ViewTrimThumbnailBinding(@NonNull View rootView,
      @NonNull LinearLayout loadingContainer, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout thumbnailContainer, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.progressBar = progressBar;
    this.thumbnailContainer = thumbnailContainer;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrimThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check despite the annotation, so a null parent fails here with the message "parent"
    // rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. The returned view is
    // ignored because bind searches from parent itself.
    inflater.inflate(R.layout.view_trim_thumbnail, parent);
    // The children must already be inside parent for the lookups in bind to find them.
    return bind(parent);
  }

  @NonNull
  public static ViewTrimThumbnailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.loadingContainer;
      LinearLayout loadingContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbnailContainer;
      LinearLayout thumbnailContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // rootView is stored without a cast, so no ClassCastException can come from the root type
      // here, unlike the other bindings.
      return new ViewTrimThumbnailBinding(rootView, loadingContainer, progressBar,
          thumbnailContainer, tvLoading);
    }
    // id still names the first missing child. If loadingContainer and progressBar were found but
    // thumbnailContainer was not, the message names thumbnailContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
