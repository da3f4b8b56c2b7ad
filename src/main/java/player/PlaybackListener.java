/*
 * Callback for playback progress and play/pause state changes.
 */
package player;

public interface PlaybackListener {
    void onProgress(float fraction, long totalMs);
    void onPlayingChanged(boolean paused);
}
