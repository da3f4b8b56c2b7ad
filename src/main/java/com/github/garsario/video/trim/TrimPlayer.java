/*
 * Contract for a player that can be started, paused and released.
 */
package com.github.garsario.video.trim;

public interface TrimPlayer {
    void play();

    void pause();

    void release();
}
