/*
 * Wraps the canvas ratio screen. Its layout holds a video container, a TextureView, a canvas
 * background view, play controls with a seek bar and time labels, a fill/fit mode switch, and two
 * RecyclerViews for ratios and background colors. inflate builds
 * R.layout.activity_video_ratio_change and hands the tree to bind. bind finds nineteen children by
 * ID in alphabetical order of ID, casts the root, and passes everything to the constructor. The
 * root LinearLayout is stored as both root and rootAlias.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.daldeno.widget.SimpleTitleBar;
import com.github.garsario.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频画布比例变更页面的视图绑定类。
 *
 * <p>包含视频预览区域、画布比例选择、填充/适应模式切换和播放控制控件。</p>
 */
public final class VideoRatioChangeBinding implements ViewBinding {

    /** 视频预览容器。 */
    @NonNull public final FrameLayout videoContainer;
    /** 显示视频画面的 TextureView。 */
    @NonNull public final TextureView videoView;
    /** 画布背景视图。 */
    @NonNull public final View viewCanvasBackground;
    /** 居中的播放图标和播放/暂停按钮。 */
    @NonNull public final ImageView ivPlayCenter;
    /**
     * ivPlayPause has its own required ID, separate from ivPlayCenter, and is looked up right
     * after it. Both must be ImageView or a subclass.
     */
    @NonNull public final ImageView ivPlayPause;
    @NonNull public final TextView tvCurrentTime;
    @NonNull public final SeekBar seekBar;
    @NonNull public final TextView tvTotalTime;
    /**
     * layoutFitModes is required like every other field. A layout without this ID fails at binding
     * time even if layoutFill and layoutFit are present.
     */
    @NonNull public final LinearLayout layoutFitModes;
    /** 填充和适应模式切换控件。 */
    @NonNull public final LinearLayout layoutFill;
    /**
     * ivFill and tvFill are separate required IDs. A layout that drops the fill icon or its label
     * fails in bind even though layoutFill is still found.
     */
    @NonNull public final ImageView ivFill;
    @NonNull public final TextView tvFill;
    @NonNull public final LinearLayout layoutFit;
    @NonNull public final ImageView ivFit;
    @NonNull public final TextView tvFit;
    /** 画布比例列表和画布背景颜色列表。 */
    @NonNull public final RecyclerView rvRatios;
    @NonNull public final RecyclerView rvColors;
    /** 简单标题栏和播放控制栏。 */
    @NonNull public final SimpleTitleBar titleBar;
    @NonNull public final LinearLayout playbackControls;

    /** 根容器及其别名（LinearLayout）。 */
    @NonNull public final LinearLayout rootAlias;
    /**
     * This is the same object as rootAlias; getRoot returns this one.
     */
    @NonNull public final LinearLayout root;

    /**
     * The parameters follow the alphabetical order of the resource IDs, not the field order. Many
     * share a type (four ImageView, six LinearLayout counting root and rootAlias, two
     * RecyclerView, four TextView), so the positional arguments in bind must line up exactly.
     * Swapping rvColors and rvRatios compiles and leaves each field pointing at the other list.
     */
    public VideoRatioChangeBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView ivFill,
            @NonNull ImageView ivFit,
            @NonNull ImageView ivPlayCenter,
            @NonNull ImageView ivPlayPause,
            @NonNull LinearLayout layoutFill,
            @NonNull LinearLayout layoutFit,
            @NonNull LinearLayout layoutFitModes,
            @NonNull LinearLayout rootAlias,
            @NonNull LinearLayout playbackControls,
            @NonNull RecyclerView rvColors,
            @NonNull RecyclerView rvRatios,
            @NonNull SeekBar seekBar,
            @NonNull SimpleTitleBar titleBar,
            @NonNull TextView tvCurrentTime,
            @NonNull TextView tvFill,
            @NonNull TextView tvFit,
            @NonNull TextView tvTotalTime,
            @NonNull FrameLayout videoContainer,
            @NonNull TextureView videoView,
            @NonNull View viewCanvasBackground) {
        // rootAlias is assigned first and root last, but both receive the same object from bind.
        this.rootAlias = rootAlias;
        this.videoContainer = videoContainer;
        this.videoView = videoView;
        this.viewCanvasBackground = viewCanvasBackground;
        this.ivPlayCenter = ivPlayCenter;
        this.ivPlayPause = ivPlayPause;
        this.tvCurrentTime = tvCurrentTime;
        this.seekBar = seekBar;
        this.tvTotalTime = tvTotalTime;
        this.layoutFitModes = layoutFitModes;
        this.layoutFill = layoutFill;
        this.ivFill = ivFill;
        this.tvFill = tvFill;
        this.layoutFit = layoutFit;
        this.ivFit = ivFit;
        this.tvFit = tvFit;
        this.rvRatios = rvRatios;
        this.rvColors = rvColors;
        this.titleBar = titleBar;
        this.playbackControls = playbackControls;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrowed to LinearLayout, matching the cast in bind.
        return root;
    }

    @NonNull
    public static VideoRatioChangeBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without layout params from a parent. Use the three-argument
        // form to inflate against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoRatioChangeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent set to true needs a non-null parent, since addView is then called on it.
        // bind always gets the inflated root, never the parent.
        View root = inflater.inflate(R.layout.activity_video_ratio_change, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoRatioChangeBinding bind(@NonNull View rootView) {
        int id;

        // Each lookup follows the same pattern, and they run in alphabetical order of ID. A layout
        // missing both ivFit and viewCanvasBackground reports ivFit, and the later one is only
        // reported once the first is restored.
        id = R.id.ivFill;
        ImageView ivFill = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivFill == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivFit;
        ImageView ivFit = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivFit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivPlayCenter;
        ImageView ivPlayCenter = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivPlayCenter == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivPlayPause;
        ImageView ivPlayPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivPlayPause == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.layoutFill;
        LinearLayout layoutFill = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutFill == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.layoutFit;
        LinearLayout layoutFit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutFit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.layoutFitModes;
        LinearLayout layoutFitModes = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutFitModes == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root comes from a cast because findChildViewById never returns rootView itself. The
        // cast comes after seven lookups, so a root that is not a LinearLayout is only reported
        // once ivFill through layoutFitModes have all been found.
        LinearLayout rootAlias = (LinearLayout) rootView;

        id = R.id.playbackControls;
        LinearLayout playbackControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (playbackControls == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rvColors is checked before rvRatios, the reverse of the field order, so when both lists
        // are absent the message names rvColors.
        id = R.id.rvColors;
        RecyclerView rvColors = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvColors == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvRatios;
        RecyclerView rvRatios = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvRatios == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.seekBar;
        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (seekBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.titleBar;
        SimpleTitleBar titleBar = (SimpleTitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvCurrentTime;
        TextView tvCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCurrentTime == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvFill;
        TextView tvFill = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvFill == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvFit;
        TextView tvFit = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvFit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvTotalTime;
        TextView tvTotalTime = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTotalTime == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.videoContainer;
        FrameLayout videoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (videoContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // A view with ID videoView must be a TextureView; any other type throws ClassCastException
        // at this cast.
        id = R.id.videoView;
        TextureView videoView = (TextureView) ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.viewCanvasBackground;
        // There is no cast, because the field is typed as plain View, so any view class in the
        // layout is accepted under this ID.
        View viewCanvasBackground = ViewBindings.findChildViewById(rootView, id);
        if (viewCanvasBackground == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootAlias fills both the first argument (root) and the ninth (rootAlias).
        return new VideoRatioChangeBinding(rootAlias, ivFill, ivFit, ivPlayCenter, ivPlayPause,
                layoutFill, layoutFit, layoutFitModes, rootAlias, playbackControls, rvColors,
                rvRatios, seekBar, titleBar, tvCurrentTime, tvFill, tvFit, tvTotalTime,
                videoContainer, videoView, viewCanvasBackground);
    }
}
