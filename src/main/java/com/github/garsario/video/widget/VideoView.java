/*
 * A FrameLayout that plays a video on a TextureView, with a time label pair, a seek bar and a
 * play/pause button inflated as an overlay. Every constructor builds the views through initViews,
 * but no player exists until setDataSource creates one. Because of that, each playback method
 * checks for a null player and does nothing, or returns false or 0, before then. setDataSource
 * connects the player's progress and play-state callbacks to the labels and the button. The start
 * position can be set before or after setDataSource.
 */
package com.github.garsario.video.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.garsario.R;
import com.github.garsario.video.trim.TimeFormatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import player.PlaybackListener;
import player.SimpleVideoPlayer;
import player.VideoPlayer;

public class VideoView extends FrameLayout {
    public TextureView textureView;
    public FrameLayout controlsContainer;
    public TextView startText, endText;
    public SeekBar seekBar;
    public ImageView toggleButton;
    public VideoPlayer player;

    /**
     * -1 means no start position. Values of 0 or more are passed to the player when it is created
     * or when setInitialPosition is called.
     */
    public int initialPosition = -1;

    public VideoView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        // The layout must provide the texture view and the action container found below. The
        // controls are added into that container afterwards.
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this);
        textureView = findViewById(R.id.texture_view);
        controlsContainer = findViewById(R.id.action_container);

        setControls(controlsContainer);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isSeekable() {
        return player != null && player.isReady();
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }

        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }

        return 0;
    }

    public void seekTo(int progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    public void togglePlayback() {
        if (player == null) {
            return;
        }

        player.togglePlayback();
    }

    public void setControls(@NonNull FrameLayout controls) {
        // The controls view is inflated without a parent and then added to the container. Tapping
        // anywhere on it toggles playback, just like the button.
        View viewControls = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_view_controls, null);
        controls.addView(viewControls, -1, -1);

        startText = viewControls.findViewById(R.id.tv_start);
        endText = viewControls.findViewById(R.id.tv_end);
        seekBar = viewControls.findViewById(R.id.video_seekBar);
        toggleButton = viewControls.findViewById(R.id.video_toggle);

        viewControls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
    }

    /**
     * Any earlier player is released before a new one replaces it. The start position, listener
     * and button handler are all set before setup receives the texture view, seek bar and URI.
     */
    public void setDataSource(Uri videoUri) {
        release();
        player = new SimpleVideoPlayer();

        if (initialPosition >= 0) {
            player.setStartPosition(initialPosition);
        }

        player.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onProgress(float position, long duration) {
                // Without a positive duration there is nothing to scale or show, so the labels are
                // left unchanged.
                if (duration <= 0) return;

                // position is a fraction of the duration. Example: 0.25 of 8000 gives 2000 for the
                // start label and 8000 for the end label.
                String start = TimeFormatter.format((long) (position * duration));
                String end = TimeFormatter.format(duration);

                startText.setText(start);
                endText.setText(end);
            }

            @Override
            public void onPlayingChanged(boolean paused) {
                toggleButton.setBackgroundResource(R.drawable.bg_play_pause);

                // The paused state shows the play icon and keeps it visible. The playing state
                // switches to the pause icon and hides it later.
                if (paused) {
                    toggleButton.setImageResource(R.drawable.round_play_arrow_24);
                    toggleButton.setVisibility(View.VISIBLE);
                } else {
                    toggleButton.setImageResource(R.drawable.round_pause_24);

                    toggleButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The button is hidden only if playback is still running when the 500
                            // ms delay ends. A pause within that time leaves it visible with the
                            // play icon.
                            if (isPlaying()) {
                                toggleButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 500);
                }
            }

        });

        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });

        player.setup(getContext(), textureView, seekBar, videoUri);
    }

    /**
     * The value is kept for the next setDataSource call and is also applied to the current player,
     * if there is one.
     */
    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
        if (player != null) {
            player.setStartPosition(initialPosition);
        }
    }
}
