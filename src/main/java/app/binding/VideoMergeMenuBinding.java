/*
 * Wraps the popup menu of the merge screen, whose root is a MaterialCardView holding a trim item
 * and a remove item. inflate builds R.layout.popup_video_merge_menu and passes it to bind, which
 * requires both items and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频合并弹出菜单的视图绑定类。
 *
 * <p>提供裁剪和移除两个菜单项。</p>
 */
public final class VideoMergeMenuBinding implements ViewBinding {

    /** 菜单的根卡片。 */
    @NonNull public final MaterialCardView root;
    /** 移除菜单项。 */
    @NonNull public final LinearLayout layoutRemove;
    /** 裁剪菜单项。 */
    @NonNull public final LinearLayout layoutTrim;

    /**
     * Unlike the other bindings here, this one has no rootAlias; root is the card itself.
     * layoutRemove comes before layoutTrim and both are LinearLayout, so swapping them in bind
     * compiles but swaps which view each field refers to.
     */
    public VideoMergeMenuBinding(
            @NonNull MaterialCardView root,
            @NonNull LinearLayout layoutRemove,
            @NonNull LinearLayout layoutTrim) {
        this.root = root;
        this.layoutRemove = layoutRemove;
        this.layoutTrim = layoutTrim;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static VideoMergeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoMergeMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached and, when attachToParent is true, added to parent
        // afterwards. parent may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.popup_video_merge_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoMergeMenuBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.layoutRemove;
        LinearLayout layoutRemove = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutRemove == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.layoutTrim;
        LinearLayout layoutTrim = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutTrim == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Both items are found before the root is cast. An absent item is reported as
        // NullPointerException before a root that is not a card could fail with
        // ClassCastException.
        return new VideoMergeMenuBinding((MaterialCardView) rootView, layoutRemove, layoutTrim);
    }
}
