/*
 * Receives changes to the trim feature's enabled flag and to its scale value.
 */
package com.github.garsario.audio.trim;

public interface TrimCallback {
    void onEnabledChanged(boolean enabled);
    void onScaleChanged(float scale);
}
