/*
 * Wraps the video merge screen. Its layout holds a title bar, a preview area with a
 * MergePreviewView and a centered play image, playback controls with a seek bar and two time
 * labels, and a TabLayout with a ViewPager2. inflate builds the tree from
 * R.layout.activity_video_merge and hands it to bind, which finds ten children by ID, casts the
 * root, and passes them all to the constructor. The root LinearLayout fills both root and
 * rootAlias, so either reference reaches the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.github.daldeno.widget.SimpleTitleBar;
import com.github.garsario.R;
import com.github.garsario.features.video.merge2.MergePreviewView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频合并主页面（activity_video_merge）的视图绑定类。
 */
public final class VideoMergeBinding implements ViewBinding {

    /** 根布局的别名，与 root 为同一视图。 */
    @NonNull public final LinearLayout rootAlias;
    /** 简单标题栏。 */
    @NonNull public final SimpleTitleBar titleBar;
    /** 视频预览区域容器。 */
    @NonNull public final FrameLayout videoContainer;
    /** 合并预览视图。 */
    @NonNull public final MergePreviewView previewView;
    /** 居中的播放按钮。 */
    @NonNull public final ShapeableImageView playCenterImage;
    /** 播放控制控件容器。 */
    @NonNull public final LinearLayout playbackControls;
    /** 视频播放进度条。 */
    @NonNull public final SeekBar seekBar;
    /** 当前播放时间文本标签。 */
    @NonNull public final TextView currentTimeText;
    /** 视频总时长文本标签。 */
    @NonNull public final TextView totalTimeText;
    /** Tab 布局。 */
    @NonNull public final TabLayout tabLayout;
    /** ViewPager2 分页容器。 */
    @NonNull public final ViewPager2 viewPager;

    /** 视频合并主页面的根容器。 */
    @NonNull public final LinearLayout root;

    /**
     * Three parameters are LinearLayout (root, rootAlias, playbackControls) and two are TextView
     * (currentTimeText, totalTimeText). bind relies on position, so reordering any of them still
     * compiles but silently swaps views, for instance the current and total time labels.
     */
    public VideoMergeBinding(
            @NonNull LinearLayout root,
            @NonNull ShapeableImageView playCenterImage,
            @NonNull LinearLayout rootAlias,
            @NonNull LinearLayout playbackControls,
            @NonNull MergePreviewView previewView,
            @NonNull SeekBar seekBar,
            @NonNull TabLayout tabLayout,
            @NonNull SimpleTitleBar titleBar,
            @NonNull TextView currentTimeText,
            @NonNull TextView totalTimeText,
            @NonNull FrameLayout videoContainer,
            @NonNull ViewPager2 viewPager) {
        this.rootAlias = rootAlias;
        this.titleBar = titleBar;
        this.videoContainer = videoContainer;
        this.previewView = previewView;
        this.playCenterImage = playCenterImage;
        this.playbackControls = playbackControls;
        this.seekBar = seekBar;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object as rootAlias.
        return root;
    }

    @NonNull
    public static VideoMergeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoMergeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view the layout root,
        // because the inflater would return parent itself if it attached. The addView call below
        // then does the attaching.
        View root = inflater.inflate(R.layout.activity_video_merge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoMergeBinding bind(@NonNull View rootView) {
        int id;

        // Resource IDs and field names differ here: ivPlayCenter becomes playCenterImage, and
        // tvCurrentTime and tvTotalTime become currentTimeText and totalTimeText. A search for the
        // ID will not find the field.
        id = R.id.ivPlayCenter;
        ShapeableImageView playCenterImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
        if (playCenterImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root is taken by a cast, not a lookup, because findChildViewById never matches
        // rootView itself. The cast runs after the first lookup, so a missing ivPlayCenter is
        // reported before a root of the wrong type.
        LinearLayout rootAlias = (LinearLayout) rootView;

        id = R.id.playbackControls;
        LinearLayout playbackControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (playbackControls == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.previewView;
        // The cast needs the layout to declare MergePreviewView, or a subclass of it, under this
        // ID.
        MergePreviewView previewView = (MergePreviewView) ViewBindings.findChildViewById(rootView, id);
        if (previewView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.seekBar;
        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (seekBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tabLayout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.titleBar;
        SimpleTitleBar titleBar = (SimpleTitleBar) ViewBindings.findChildViewById(rootView, id);
        // If the layout puts another view class under titleBar, the cast throws
        // ClassCastException, not this NullPointerException.
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvCurrentTime;
        TextView currentTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (currentTimeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvTotalTime;
        TextView totalTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (totalTimeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.videoContainer;
        FrameLayout videoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (videoContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.viewPager;
        // ViewPager2 is checked last, so it is only reported when every earlier view was found.
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootAlias is passed twice: first as root, and again in the third position as rootAlias.
        return new VideoMergeBinding(rootAlias, playCenterImage, rootAlias, playbackControls,
                previewView, seekBar, tabLayout, titleBar, currentTimeText,
                totalTimeText, videoContainer, viewPager);
    }
}
