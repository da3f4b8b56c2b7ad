/*
 * Plays a video with MediaPlayer drawing onto a TextureView, keeping a 0–100 SeekBar and an
 * optional PlaybackListener in step with playback. setup must run first: it wires the seek bar,
 * the surface callbacks and metadata-based sizing, then creates the player and starts asynchronous
 * preparation. Once prepared, play either starts at once or, when a seek from the paused bar is
 * pending, seeks first and starts from the seek-complete callback. While playing, a background
 * thread posts a progress update to the handler every 50 ms and ends itself when playback stops,
 * with lock guarding its reference. release sets a volatile flag checked by that loop and its
 * posted tasks, then frees the player and drops view references.
 */
package player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lorretec.media.Resolution;
import com.lorretec.media.VideoMetaData;
import com.github.garsario.video.trim.TimeFormatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.PathResolver;

import app.ui.Logger;

/**
 * Simple video player backed by a MediaPlayer rendering into a TextureView.
 */
public class SimpleVideoPlayer implements VideoPlayer {
    public static final String TAG = "SimpleVideoPlayer";

    // If the remaining playback is less than this, playback restarts from 0.
    private static final float RESET_PLAYBACK_DELTA = 1.f;
    /**
     * The bar runs 0..100, so a fraction f becomes round(f * 100): 0.376 gives 38.
     */
    public static final int MAX_PROGRESS = 100;

    public Context context;
    public TextureView textureView;
    public SeekBar seekBar;
    public Uri uri;
    public VideoMetaData metaData;
    public MediaPlayer mediaPlayer;
    public PlaybackListener listener;
    /**
     * Set only in onPrepared; until then togglePlayback, seekToFraction, setSpeed2 and
     * getCurrentPosition return early.
     */
    public boolean prepared = false;
    /**
     * Milliseconds taken from file metadata in setupLayout, not from MediaPlayer; every fraction
     * here is a position divided by this value, and seekTo clamps to it.
     */
    public long duration = 0;
    /**
     * Set when the user seeks while paused, so the next play seeks again to the bar position and
     * starts only once that seek completes.
     */
    public boolean pendingSeek = false;
    /**
     * Read once in onPrepared, so it must be set before preparation finishes.
     */
    public int startPosition = 0;

    // If true, stop all operations - async or not.
    public volatile boolean released = false;

    /**
     * Guards progressThread and the poller's playing check, so a start in startPlayback and the
     * poller clearing itself cannot interleave and leave two pollers or none.
     */
    public final Object lock = new Object();
    /**
     * Null whenever no poller is running; set in startPlayback and cleared by the poller itself.
     */
    public Thread progressThread = null;
    /**
     * The Surface wrapping the current texture; released when replaced or when the texture is
     * destroyed.
     */
    private Surface currentSurface = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object; seek
     * bar updates are posted there.
     */
    public final Handler handler = new Handler();

    /**
     * Installed only by play's pending-seek branch; playback starts once the seek lands, and
     * startPlayback then removes it so later seeks do not start playback.
     */
    public final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            startPlayback();
        }
    };

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            while (!released) {
                boolean playing;
                synchronized (lock) {
                    try {
                        // isPlaying throws in an invalid player state; that is treated as not
                        // playing.
                        playing = mediaPlayer != null && mediaPlayer.isPlaying();
                    } catch (Exception ignored) {
                        playing = false;
                    }
                    // Clearing inside the lock before exiting lets a concurrent startPlayback see
                    // null and start a fresh poller instead of relying on one about to quit.
                    if (!playing) progressThread = null;
                }
                if (!playing) break;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // State may change between posting and running, so released and isPlaying
                        // are checked again here.
                        if (released || mediaPlayer == null || !mediaPlayer.isPlaying()) return;
                        long d = duration;
                        float maxProgress = d * 1.0f;
                        // Position 4520 of 9000 ms gives about 0.5022; the bar holds whole
                        // percents (0.50), so the values differ and the update goes through.
                        float progress = mediaPlayer.getCurrentPosition() * 1.0f / duration;
                        if (progress != readSeekBarFraction()) {
                            updateProgress(progress);
                        }
                        // Reaching the metadata duration is handled like completion: pause, then
                        // rewind to 0.
                        if (mediaPlayer.getCurrentPosition() >= maxProgress) {
                            try {
                                pause();
                                resetToStart();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                try {
                    // One tick every 50 ms, about 20 progress posts per second.
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            synchronized (lock) {
                // Clears the reference only if it still names this thread, so a newer poller's
                // entry is not wiped.
                if (progressThread == Thread.currentThread()) progressThread = null;
            }
        }
    };

    /**
     * Attaches the player to a new Surface whenever the texture becomes available and releases it
     * when the texture is destroyed.
     */
    public final void setupSurface() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // setup installs this listener before initMediaPlayer creates the player, so a
                // null player here means nothing to attach yet.
                if (textureView == null || !textureView.isAvailable() || mediaPlayer == null)
                    return;

                try {
                    Surface surfaceObj = new Surface(textureView.getSurfaceTexture());
                    mediaPlayer.setSurface(surfaceObj);
                    // The new surface is attached before the old one is released, so the player is
                    // never left pointing at a released surface.
                    if (currentSurface != null) currentSurface.release();
                    currentSurface = surfaceObj;

                    if (prepared) {
                        // duration * 0f is always 0, so this seeks to the start.
                        seekTo((int) (duration * 0f));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Detach the display.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
                if (currentSurface != null) {
                    currentSurface.release();
                    currentSurface = null;
                }
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * Loads metadata and duration, then, only when the parent is a FrameLayout, resizes and
     * centres the texture on each layout pass; other parents leave its size untouched.
     */
    public final void setupLayout() {
        metaData = PathResolver.getVideoMetaData(context, uri);
        this.duration = this.metaData.getDuration();

        final ViewParent parent = textureView.getParent();
        if (parent instanceof FrameLayout) {
            // Setup width/height after layout measurement pass.
            ((FrameLayout) parent).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Removed once the player is released; until then sizing is checked on every global layout pass.
                @Override
                public void onGlobalLayout() {
                    // After release textureView is null, so the listener removes itself on the
                    // next pass.
                    if (textureView == null) {
                        ((FrameLayout) parent).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    final int parentWidth = ((FrameLayout) parent).getWidth();
                    final int parentHeight = ((FrameLayout) parent).getHeight();

                    final Resolution resolution = metaData.getResolution();
                    // Index 0 of the result is used as width and index 1 as height; a null result
                    // keeps the current size.
                    final int[] metrics = TimeFormatter.computeFitSize(resolution.getWidth(), resolution.getHeight(), parentWidth, parentHeight);
                    if (metrics == null) {
                        Logger.log("initViewMetaInfo failed.");
                        return;
                    }
                    final float width = metrics[0];
                    final float height = metrics[1];

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                    // Setting the same size again would request another layout pass, and so on forever.
                    if (lp.width == (int) width && lp.height == (int) height) {
                        return;
                    }
                    lp.width = (int) width;
                    lp.height = (int) height;
                    lp.gravity = android.view.Gravity.CENTER;
                    textureView.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Reports paused before zeroing the bar and seeking to 0; used by the completion callback and
     * the poller's end-of-duration check.
     */
    public final void resetToStart() {
        notifyPlayingState(true);
        updateProgress(0f);

        try {
            seekTo(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is notified only while a seek bar exists, so after release no progress
     * callbacks are sent.
     */
    public final void updateProgress(float progress) {
        if (this.seekBar != null) {
            this.seekBar.setProgress(Math.round(progress * MAX_PROGRESS));
            if (listener != null) listener.onProgress(progress, duration);
        }
    }

    public final void notifyPlayingState(boolean paused) {
        if (this.listener != null) {
            this.listener.onPlayingChanged(paused);
        }
    }

    /**
     * Called directly from play or from seekCompleteListener; starts a poller only if none is
     * running, then syncs the bar at once instead of waiting for the first 50 ms tick.
     */
    public void startPlayback() {
        // Start playback and the progress polling thread.
        mediaPlayer.start();
        notifyPlayingState(false);
        mediaPlayer.setOnSeekCompleteListener(null);
        synchronized (lock) {
            if (progressThread == null) {
                progressThread = new Thread(progressRunnable);
                progressThread.start();
            }
        }
        Log.d(TAG, "Play SeekComplete: " + System.currentTimeMillis());

        float progress = (mediaPlayer.getCurrentPosition() * 1.0f / duration);
        if (progress != readSeekBarFraction()) {
            updateProgress(progress);
        }
    }

    public void pauseIfPlaying() {
        // No null check, so this must only be called while the player exists.
        if (this.mediaPlayer.isPlaying()) {
            pause();
        }
    }

    @Override
    public void togglePlayback() {
        // No-op before preparation and after release.
        if (mediaPlayer == null || !this.prepared) {
            return;
        }

        if (!mediaPlayer.isPlaying()) {
            play();
        } else {
            pause();
        }
    }

    /**
     * Start playback.
     */
    @Override
    public void play() {
        Log.d(TAG, "Play start: " + System.currentTimeMillis());

        if (pendingSeek) {
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            float progress = readSeekBarFraction();
            // RESET_PLAYBACK_DELTA is in milliseconds: with duration 10000 a full bar gives (1 -
            // 1) * 10000 = 0 < 1, so playback restarts at 0, while 0.99 gives 100 and seeks to
            // 9900.
            if ((1 - progress) * duration < RESET_PLAYBACK_DELTA) {
                seekTo(0);
            } else {
                seekTo((int) (duration * progress));
            }
            // Playback itself begins later in seekCompleteListener.
            pendingSeek = false;
        } else {
            // Removes any leftover seek listener so later seeks do not start playback.
            mediaPlayer.setOnSeekCompleteListener(null);
            startPlayback();
        }
    }

    /**
     * Pause playback.
     */
    @Override
    public void pause() {
        mediaPlayer.pause();
        notifyPlayingState(true);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Return current playback position in milliseconds.
     */
    @Override
    public int getCurrentPosition() {
        // Returns 0 before preparation and after release.
        if (mediaPlayer == null || !prepared) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void seekToFraction(float fraction) {
        if (mediaPlayer == null || !prepared) return;

        // While playing, the seek happens after pausing and pendingSeek stays false, so the next
        // play starts from the seeked spot directly; while paused, the next play seeks again from
        // the bar.
        if (mediaPlayer.isPlaying()) {
            pause();
        } else {
            pendingSeek = true;
        }
        // Duration 8000 with fraction 0.25 seeks to 2000.
        seekTo((int) (duration * fraction));
    }

    @Override
    public void setSpeed2(final float newSpeed) {
        if (mediaPlayer == null || !prepared) return;

        try {
            boolean isPlaying = mediaPlayer.isPlaying();
            // setPlaybackParams may start playback, so pause again if it was not playing before.
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(newSpeed));
            if (!isPlaying && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            // Failures are only printed; callers get no signal.
            e.printStackTrace();
        }
    }

    @Override
    public void setup(@NonNull Context context, @NonNull TextureView textureView, @NonNull SeekBar seekBar, @NonNull Uri videoFile) {
        this.context = context;
        this.textureView = textureView;
        this.uri = videoFile;
        this.seekBar = seekBar;

        // Wire seek bar to seek video position.
        {
            // The listener below divides by the literal 100f, which must stay equal to
            // MAX_PROGRESS.
            this.seekBar.setMax(MAX_PROGRESS);
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; setProgress from updateProgress reports fromUser
                    // false, so there is no feedback loop.
                    if (fromUser) {
                        float seekVal = progress / 100f;
                        seekToFraction(seekVal);
                        updateProgress(seekVal);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        // Layout must run before initMediaPlayer because onPrepared compares startPosition with
        // the duration it loads.
        setupSurface();
        setupLayout();
        initMediaPlayer();
        // Reports paused at position 0 before preparation completes.
        notifyPlayingState(true);
        updateProgress(0f);
    }

    @Override
    public void setPlaybackListener(@Nullable PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public VideoMetaData getVideoMetaData() {
        return metaData;
    }

    @Override
    public void release() {
        // The flag is set first so the poller and posted tasks stop, then pending handler posts
        // are dropped.
        released = true;
        this.handler.removeCallbacksAndMessages(null);

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With textureView null the layout listener removes itself on its next pass.
        listener = null;
        context = null;
        textureView = null;
        seekBar = null;
    }

    @Override
    public void seekTo(int targetPosition) {
        if (this.mediaPlayer != null) {
            // Clamped to 0..duration: -50 becomes 0, and 12000 with duration 10000 becomes 10000.
            if (targetPosition < 0) targetPosition = 0;
            if (targetPosition > duration) targetPosition = (int) duration;

            // SEEK_CLOSEST (API 26+) lands on the nearest frame; plain seekTo may stop at a sync
            // frame.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.mediaPlayer.seekTo(targetPosition, MediaPlayer.SEEK_CLOSEST);
            } else {
                this.mediaPlayer.seekTo(targetPosition);
            }
        }
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public void setStartPosition(int i) {
        this.startPosition = i;
    }

    public final float readSeekBarFraction() {
        // Bar progress 38 gives 0.38; 0 once the bar is dropped on release.
        return this.seekBar == null ? 0f : this.seekBar.getProgress() / (MAX_PROGRESS * 1f);
    }

    /**
     * Preparation is asynchronous; if setDataSource or prepareAsync throws, the error is only
     * printed and prepared stays false, so the guarded controls stay no-ops.
     */
    public final void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Move to play start.
                textureView.post(new Runnable() {
                    @Override
                    public void run() {
                        resetToStart();
                    }
                });
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;

                // Seek to the start position if provided.
                if (startPosition > 0 && startPosition < duration) {
                    seekTo(startPosition);
                } else {
                    seekTo((int) (duration * 0f));
                }
            }
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
