/*
 * Holds typed references to the title text, description text and video view of a panel layout
 * whose root is a LinearLayout. Both inflate overloads build the view tree and pass its root to
 * bind, which looks up each child by id and either returns a filled binding or throws naming the
 * first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.video.widget.VideoView;
import com.video.compress.R;

public final class ComparePanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPanelDesc;

  @NonNull
  public final TextView tvPanelTitle;

  @NonNull
  public final VideoView videoPanel;

  public ComparePanelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPanelDesc,
      @NonNull TextView tvPanelTitle, @NonNull VideoView videoPanel) {
    this.rootView = rootView;
    this.tvPanelDesc = tvPanelDesc;
    this.tvPanelTitle = tvPanelTitle;
    this.videoPanel = videoPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComparePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand below lets parent supply layout params during inflation,
    // while attaching happens only when requested.
    View root = inflater.inflate(R.layout.layout_compare_video_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComparePanelBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor; for example, if
    // tv_panel_title is missing, id still holds that id when the break fires, so the throw below
    // names it.
    missingId: {
      id = R.id.tv_panel_desc;
      TextView tvPanelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelDesc == null) {
        break missingId;
      }

      id = R.id.tv_panel_title;
      TextView tvPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelTitle == null) {
        break missingId;
      }

      id = R.id.video_panel;
      VideoView videoPanel = ViewBindings.findChildViewById(rootView, id);
      if (videoPanel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ComparePanelBinding((LinearLayout) rootView, tvPanelDesc, tvPanelTitle,
          videoPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
