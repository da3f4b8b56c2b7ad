/*
 * Wraps the playback speed popup layout. inflate builds the view tree from
 * R.layout.popup_playback_speed and hands it to bind, which finds the required container child and
 * builds a holder of final references. The root FrameLayout is stored twice, as root and as
 * rootAlias, and both point at the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 播放速度选择弹窗的视图绑定类。
 */
public final class PlaybackSpeedPopupBinding implements ViewBinding {

    /** 弹窗根容器的别名，与 root 为同一视图。 */
    @NonNull public final FrameLayout rootAlias;
    /** 播放速度选项的容器。 */
    @NonNull public final LinearLayout container;

    /** 播放速度选择弹窗的根容器。 */
    @NonNull public final FrameLayout root;

    public PlaybackSpeedPopupBinding(
            @NonNull FrameLayout root,
            @NonNull LinearLayout container,
            @NonNull FrameLayout rootAlias) {
        this.rootAlias = rootAlias;
        this.container = container;
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlaybackSpeedPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaybackSpeedPopupBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the parent build layout params for the
        // root. The attaching happens below, so bind always gets the new root; if the inflater
        // attached it, it would return the parent instead.
        View root = inflater.inflate(R.layout.popup_playback_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaybackSpeedPopupBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.container;
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast throws ClassCastException if the inflated root is not a FrameLayout. The same
        // object then fills both root slots of the constructor.
        FrameLayout rootAlias = (FrameLayout) rootView;

        return new PlaybackSpeedPopupBinding(rootAlias, container, rootAlias);
    }
}
