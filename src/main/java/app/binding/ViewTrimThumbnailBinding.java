package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.garsario.R;

import d8.a_2;
import d8.b_2;
import f.n0_2;

/**
 * Binding whose root is a plain View: the parent given to inflate, or whatever view bind receives.
 */
public final class ViewTrimThumbnailBinding implements a_2 {
  @n0_2
  public final View rootView;

  @n0_2
  public final LinearLayout loadingContainer;

  @n0_2
  public final ProgressBar progressBar;

  @n0_2
  public final LinearLayout thumbnailContainer;

  @n0_2
  public final TextView tvLoading;

  public ViewTrimThumbnailBinding(@n0_2 View rootView,
      @n0_2 LinearLayout loadingContainer, @n0_2 ProgressBar progressBar,
      @n0_2 LinearLayout thumbnailContainer, @n0_2 TextView tvLoading) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.progressBar = progressBar;
    this.thumbnailContainer = thumbnailContainer;
    this.tvLoading = tvLoading;
  }

  @Override
  @n0_2
  public View getRoot() {
    return rootView;
  }

  @n0_2
  public static ViewTrimThumbnailBinding inflate(@n0_2 LayoutInflater inflater,
      @n0_2 ViewGroup parent) {
    // The explicit check throws before anything is inflated, since this layout is always attached
    // to parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. The children are therefore
    // searched for under parent, and parent becomes the root.
    inflater.inflate(R.layout.view_trim_thumbnail, parent);
    return bind(parent);
  }

  @n0_2
  public static ViewTrimThumbnailBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    // Lookups run in field order, and the first missing id is the one reported.
    missingId: {
      id = R.id.loadingContainer;
      LinearLayout loadingContainer = (LinearLayout) b_2.a(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbnailContainer;
      LinearLayout thumbnailContainer = (LinearLayout) b_2.a(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = (TextView) b_2.a(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type can be the root as long as the four
      // children are under it.
      return new ViewTrimThumbnailBinding(rootView, loadingContainer, progressBar,
          thumbnailContainer, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
