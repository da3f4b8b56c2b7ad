package com.github.garsario.video.trim;

/**
 * Callback pair for playback starting and pausing.
 */
public interface PlaybackCallback {

    void onPlay();

    void onPause();
}
