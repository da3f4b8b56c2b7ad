/*
 * Binds the video-info dialog layout: a LinearLayout root holding five TextViews for date, display
 * name, file size, path and video info. inflate delegates to inflateAndAttach, which inflates the
 * layout, optionally adds it to a parent, and calls bind. bind resolves each TextView by ID in
 * that order, then either builds the binding or throws a NullPointerException naming the first
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;

public final class DialogKitVideoInfoBinding implements ViewBinding {

    public DialogKitVideoInfoBinding(@NonNull LinearLayout root,
                                     @NonNull TextView tvDate,
                                     @NonNull TextView tvDisplayName,
                                     @NonNull TextView tvFileSize,
                                     @NonNull TextView tvPath,
                                     @NonNull TextView tvVideoInfo) {
        this.root = root;
        this.tvDate = tvDate;
        this.tvDisplayName = tvDisplayName;
        this.tvFileSize = tvFileSize;
        this.tvPath = tvPath;
        this.tvVideoInfo = tvVideoInfo;
    }

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDisplayName;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvPath;

    @NonNull
    public final TextView tvVideoInfo;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogKitVideoInfoBinding bind(@NonNull View view) {
        // Updated before every lookup so the exception below can report which ID failed.
        int viewId;

        // A null from any lookup breaks out of this block and skips the constructor call. For
        // example, if tv_path is absent, tv_date, tv_display_name and tv_file_size are still
        // resolved first, then the break leaves viewId at tv_path.
        viewId: {
            viewId = R.id.tv_date;
            TextView tvDate = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvDate == null) break viewId;

            viewId = R.id.tv_display_name;
            TextView tvDisplayName = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvDisplayName == null) break viewId;

            viewId = R.id.tv_file_size;
            TextView tvFileSize = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvFileSize == null) break viewId;

            viewId = R.id.tv_path;
            TextView tvPath = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvPath == null) break viewId;

            viewId = R.id.tv_video_info;
            TextView tvVideoInfo = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvVideoInfo == null) break viewId;

            // The passed view itself becomes root and must be a LinearLayout, or the cast throws
            // ClassCastException.
            return new DialogKitVideoInfoBinding((LinearLayout) view, tvDate, tvDisplayName, tvFileSize, tvPath, tvVideoInfo);
        }

        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static DialogKitVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static DialogKitVideoInfoBinding inflateAndAttach(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root its layout parameters
        // from the parent. A true attachToParent needs a non-null parent for the addView call.
        View view = inflater.inflate(R.layout.dialog_kit_video_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
