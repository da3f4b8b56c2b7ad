/*
 * Binds one row of the trim-video splits list: a LinearLayout with a delete image, a position text
 * and a timestamp text. bind finds btn_delete, tv_position and txt_timestamp in that order and
 * builds the binding, or throws a NullPointerException naming the first missing ID. inflate and
 * inflateAndAttach inflate vk_adapter_trim_video_splits and hand it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class VkAdapterTrimVideoSplitsBinding implements ViewBinding{
    public VkAdapterTrimVideoSplitsBinding(@NonNull LinearLayout root,
                                           @NonNull ImageView btnDelete,
                                           @NonNull TextView tvPosition,
                                           @NonNull TextView txtTimestamp) {
      this.root = root;
      this.btnDelete = btnDelete;
      this.tvPosition = tvPosition;
      this.txtTimestamp = txtTimestamp;
    }
  
    @NonNull public final LinearLayout root;
  
    @NonNull public final ImageView btnDelete;
  
    @NonNull public final TextView tvPosition;
  
    @NonNull public final TextView txtTimestamp;
  
    @NonNull
    @Override
    public LinearLayout getRoot() {
      return root;
    }
  
    @NonNull
    public static VkAdapterTrimVideoSplitsBinding bind(@NonNull View view) {
      int viewId;
  
      // Each failed lookup breaks out with viewId still holding its ID. If only txt_timestamp is
      // missing, the first two lookups succeed and the message names txt_timestamp.
      viewId: {
        viewId = R.id.btn_delete;
        ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (btnDelete == null) break viewId;
  
        viewId = R.id.tv_position;
        TextView tvPosition = (TextView) ViewBindings.findChildViewById(view, viewId);
        if (tvPosition == null) break viewId;
  
        viewId = R.id.txt_timestamp;
        TextView txtTimestamp = (TextView) ViewBindings.findChildViewById(view, viewId);
        if (txtTimestamp == null) break viewId;
  
        // The row's root must be a LinearLayout for this cast to succeed.
        return new VkAdapterTrimVideoSplitsBinding((LinearLayout) view, btnDelete, tvPosition,
            txtTimestamp);
      }

      throw new NullPointerException(
          "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
  
    @NonNull
    public static VkAdapterTrimVideoSplitsBinding inflate(@NonNull LayoutInflater inflater
        ) {
      // A null parent with no attachment yields a detached row whose root gets no parent-derived
      // layout parameters.
      return inflateAndAttach(inflater, null, false);
    }
  
    @NonNull
    public static VkAdapterTrimVideoSplitsBinding inflateAndAttach(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent resolves the row's layout parameters against it without attaching. addView
      // handles attaching and needs a non-null parent when attachToParent is true.
      View view = inflater.inflate(R.layout.vk_adapter_trim_video_splits, parent, false);
      if (attachToParent) {
        parent.addView(view);
      }
      return bind(view);
    }
  
  }
