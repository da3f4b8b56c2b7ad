package player;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;
import android.widget.SeekBar;

import com.lorretec.media.VideoMetaData;

import androidx.annotation.FloatRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Minimal video player contract for the app.
 * Provides lightweight controls used by UI: play/pause, seek, release, and setters/getters for basic properties.
 */
public interface VideoPlayer {

    /**
     * Initializes the player with the given context, texture view, seek bar and video uri.
     */
    void setup(@NotNull Context context, @NotNull TextureView textureView, @NotNull SeekBar seekBar, @NotNull Uri videoFile);

    /**
     * Return whether the player is currently playing back video.
     */
    boolean isPlaying();

    /**
     * Return the current playback position in milliseconds.
     * Returns 0 when not available.
     */
    int getCurrentPosition();

    /**
     * Return the duration of the media in milliseconds.
     */
    long getDuration();

    /**
     * Toggle play/pause.
     */
    void togglePlayback();

    /**
     * Start playback.
     */
    void play();

    /**
     * Pause playback.
     */
    void pause();

    /**
     * Set the start position (in milliseconds) used when initially preparing the player.
     */
    void setStartPosition(int positionMs);

    /**
     * Set the playback speed (if supported).
     */
    void setSpeed2(final float newSpeed);

    /**
     * Install a playback listener to receive progress/playing-state updates.
     */
    void setPlaybackListener(@Nullable PlaybackListener listener);

    /**
     * Return whether the media has been prepared; SimpleVideoPlayer ignores toggles, fraction
     * seeks and speed changes until then.
     */
    boolean isReady();

    /**
     * Position in milliseconds; SimpleVideoPlayer clamps it to the range 0 to the duration.
     */
    void seekTo(int positionMs);

    /**
     * progress is a fraction of the duration; in SimpleVideoPlayer, 0.5 of a 60000 ms clip seeks
     * to 30000 ms.
     */
    void seekToFraction(@FloatRange(from = 0.0, to = 1.0) float progress);

    /**
     * Return the video metadata for the player's current content if available.
     * Implementations may return null if metadata has not been loaded.
     */
    @Nullable
    VideoMetaData getVideoMetaData();

    /** Release the media player and drop held references. After invoking, the player should be considered unusable. */
    void release();
}
