/*
 * Binds the views of one video compress list row: the check area with its background and selected
 * text, the detail frame, the thumbnail and its frame, and the name, start and end texts. The
 * inflate method creates the row from its layout and passes the root to bind. That method finds
 * each child by id in a fixed order, casting every result to its field's class, and throws a
 * NullPointerException naming the first id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lorlezo.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class VideoCompressSelectorItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout flCheck;

    @NonNull
    public final ImageView ivCheckBg;

    /**
     * Typed as plain View, so any view class under R.id.check_layout binds without a cast failure.
     */
    @NonNull
    public final View checkLayout;

    @NonNull
    public final TextView tvCheckSelected;

    @NonNull
    public final FrameLayout flDetail;

    /**
     * A ShapeableImageView. A plain ImageView under R.id.image would pass the null check but fail
     * the cast on assignment in bind.
     */
    @NonNull
    public final ShapeableImageView ivImage;

    @NonNull
    public final FrameLayout flImage;

    /**
     * Same object as rootView, taken from the root cast in bind rather than from a lookup.
     */
    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final TextView tvEnd;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvStart;

    /**
     * Arguments follow the field order. With three FrameLayouts and four TextViews among them, a
     * swapped pair of the same type compiles and binds the wrong views.
     */
    public VideoCompressSelectorItemBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flCheck, @NonNull ImageView ivCheckBg,
            @NonNull View checkLayout, @NonNull TextView tvCheckSelected,
            @NonNull FrameLayout flDetail, @NonNull ShapeableImageView ivImage,
            @NonNull FrameLayout flImage, @NonNull LinearLayout layoutContent,
            @NonNull TextView tvEnd, @NonNull TextView tvName, @NonNull TextView tvStart) {
        this.rootView = rootView;
        this.flCheck = flCheck;
        this.ivCheckBg = ivCheckBg;
        this.checkLayout = checkLayout;
        this.tvCheckSelected = tvCheckSelected;
        this.flDetail = flDetail;
        this.ivImage = ivImage;
        this.flImage = flImage;
        this.layoutContent = layoutContent;
        this.tvEnd = tvEnd;
        this.tvName = tvName;
        this.tvStart = tvStart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoCompressSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoCompressSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params. Adding is done below when
        // attachToParent is true, and that path needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.adapter_video_compress_seletor_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCompressSelectorItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Ids are tried as check, check_bg, check_layout, check_selected, detail_layout, image,
        // image_layout, tv_end, tv_name, tv_start. For example, if the first four are found and
        // detail_layout is not, id holds R.id.detail_layout when the block is left, and that name
        // is reported.
        missingId: {
            id = R.id.check;
            FrameLayout flCheck = ViewBindings.findChildViewById(rootView, id);
            if (flCheck == null) {
                break missingId;
            }

            id = R.id.check_bg;
            ImageView ivCheckBg = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckBg == null) {
                break missingId;
            }

            id = R.id.check_layout;
            View checkLayout = ViewBindings.findChildViewById(rootView, id);
            if (checkLayout == null) {
                break missingId;
            }

            id = R.id.check_selected;
            TextView tvCheckSelected = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckSelected == null) {
                break missingId;
            }

            id = R.id.detail_layout;
            FrameLayout flDetail = ViewBindings.findChildViewById(rootView, id);
            if (flDetail == null) {
                break missingId;
            }

            id = R.id.image;
            ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.image_layout;
            FrameLayout flImage = ViewBindings.findChildViewById(rootView, id);
            if (flImage == null) {
                break missingId;
            }

            // The cast does not assign id, so a ClassCastException here bypasses the missing-view
            // path.
            LinearLayout layoutContent = (LinearLayout) rootView;

            id = R.id.tv_end;
            TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvEnd == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            return new VideoCompressSelectorItemBinding((LinearLayout) rootView, flCheck, ivCheckBg,
                    checkLayout, tvCheckSelected, flDetail, ivImage, flImage, layoutContent, tvEnd,
                    tvName, tvStart);
        }
        // getResourceName maps the int id to its package:type/entry name, which is appended to the
        // fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
