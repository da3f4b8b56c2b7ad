package com.github.garsario.video.trim;

/**
 * Callback pair of a nudge control: one step forward, one step back.
 */
public interface PlaybackCallback {

    void onForward();

    void onBackward();
}
