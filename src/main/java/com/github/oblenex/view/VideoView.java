/*
 * Plays a single video inside a frame: each constructor inflates a layout with a TextureView and
 * an action container, then inflates a controls overlay into that container and keeps its time
 * labels, seek bar and toggle button. Nothing plays until setDataSource, which releases any
 * earlier player, creates a new one, wires its callbacks to the toggle button and time labels, and
 * hands it the texture, seek bar and uri. Methods that touch the player check for null, so they do
 * nothing before the first setDataSource.
 */
package com.github.oblenex.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.github.oblenex.R;

import player.VideoPlayer;
import player.VideoPlayerImpl;
import player.VideoPlayerListener;

import timeformat.TimeFormatUtils;

/**
 * 播放视频的View，仅支持播放。
 */
public class VideoView extends android.widget.FrameLayout {

    public ImageView toggleButton;
    public TextureView textureView;

    public TextView startTimeView;
    public TextView endTimeView;
    public View seekBar;
    public FrameLayout actionContainer;
    public VideoPlayer player;

    public VideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    /**
     * Every constructor calls this, so the control fields are set before setDataSource uses them.
     * The layout is inflated straight into this frame, which is why findViewById on this view
     * finds its children.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this);
        textureView = findViewById(R.id.texture_view);
        actionContainer = findViewById(R.id.action_container);
        setControls(actionContainer);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    public void togglePlayback() {
        if (player == null) return;
        player.togglePlayback();
    }

    public void setControls(@NonNull FrameLayout container) {
        // Inflated without a parent, then added with -1 for width and height, which is
        // MATCH_PARENT. The overlay covers the container, so a tap anywhere on it toggles
        // playback.
        View controls = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_view_controls, null);
        container.addView(controls, -1, -1);

        startTimeView = controls.findViewById(R.id.tv_start);
        endTimeView = controls.findViewById(R.id.tv_end);
        seekBar = controls.findViewById(R.id.video_seekBar);
        toggleButton = controls.findViewById(R.id.video_toggle);

        controls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    public void setDataSource(Uri uri) {
        releasePlayer();
        player = new VideoPlayerImpl();
        player.setListener(new VideoPlayerListener() {

            @Override
            public void onPlayStateChanged(boolean paused) {
                toggleButton.setBackgroundResource(R.drawable.bg_play_pause);
                // When paused, the play icon shows at once. When playing, the button is hidden
                // after 500 ms, but only if playback is still running then, so a pause within that
                // half second leaves it visible.
                if (paused) {
                    toggleButton.setImageResource(R.drawable.kit_video_play);
                    toggleButton.setVisibility(VISIBLE);
                } else {
                    toggleButton.setImageResource(R.drawable.kit_video_pause);
                    toggleButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPlaying()) {
                                toggleButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onProgress(float progress, long duration) {
                // progress is a fraction of duration, e.g. 0.25 of 120000 gives 30000. A
                // non-positive duration skips the update, and the labels keep their last text.
                if (duration > 0) {
                    long pos = (long) (progress * duration);
                    String cur = TimeFormatUtils.format(pos);
                    String total = TimeFormatUtils.format(duration);
                    startTimeView.setText(cur);
                    endTimeView.setText(total);
                }
            }
        });

        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        player.setDataSource(getContext(), textureView, seekBar, uri);
    }

}
