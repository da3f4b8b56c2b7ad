/*
 * Holds video playback speed and position as state flows: speed starts at 1.0, position starts at
 * 0, and both are set through setters.
 */
package com.github.garsario.features.video;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.annotation.NonNull;

public final class VideoPlaybackViewModel extends ViewModel {
    @NonNull
    public final MutableStateFlow<Float> mutableSpeed = StateFlowKt.MutableStateFlow(1.0f);
    /**
     * Aliases the mutable flow, so readers of speed see each value that setSpeed writes.
     */
    @NonNull
    public final StateFlow<Float> speed = mutableSpeed;
    @NonNull
    public final MutableStateFlow<Integer> mutablePosition = StateFlowKt.MutableStateFlow(0);
    @NonNull
    public final StateFlow<Integer> position = mutablePosition;

    public final void setPosition(int value) {
        this.mutablePosition.setValue(value);
    }

    public final void setSpeed(float value) {
        this.mutableSpeed.setValue(value);
    }

    @NonNull
    public final StateFlow<Integer> getPosition() {
        return this.position;
    }

    @NonNull
    public final StateFlow<Float> getSpeed() {
        return this.speed;
    }
}
