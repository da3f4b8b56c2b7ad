/*
 * Binds the views of R.layout.vk_dialog_file_detail: a close image, a container layout and a
 * progress bar, under a LinearLayout root. inflate builds the tree and hands its root to bind.
 * bind resolves each child by id and returns the holder, or throws a NullPointerException naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class FileDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * A LinearLayout inside the root, which is also a LinearLayout. The two are distinct views,
   * because bind finds this one by id under the root.
   */
  @NonNull
  public final LinearLayout fileDetailContainer;

  @NonNull
  public final ProgressBar progressBar;

  public FileDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull LinearLayout fileDetailContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fileDetailContainer = fileDetailContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false so the returned view is the layout root. Attaching
    // happens afterwards, and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vk_dialog_file_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDetailBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      // The lookup order close_button, file_detail_container, progress_bar decides which id is
      // reported when several are absent.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.file_detail_container;
      LinearLayout fileDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileDetailContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a wrong root type surfaces as ClassCastException, not
      // as a missing-view error.
      return new FileDetailBinding((LinearLayout) rootView, closeButton, fileDetailContainer,
          progressBar);
    }
    // id holds the id of the lookup that broke out, and getResourceName renders it for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
