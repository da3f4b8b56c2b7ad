package com.github.garsario.features.audio.preview;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import tp.k_2;

/**
 * Each read-only flow is the same object as its mutable counterpart, so setter writes reach
 * collectors of the exposed flows directly.
 */
public final class AudioPreviewViewModel extends ViewModel {
    @k_2
    public final MutableStateFlow<Integer> mutablePosition;
    @k_2
    public final StateFlow<Integer> position;
    @k_2
    public final MutableStateFlow<Boolean> mutableSeeking;
    @k_2
    public final StateFlow<Boolean> seeking;
    @k_2
    public final MutableStateFlow<Boolean> mutablePlaying;
    @k_2
    public final StateFlow<Boolean> playing;
    @k_2
    public final MutableStateFlow<Boolean> mutableEnabled;
    @k_2
    public final StateFlow<Boolean> enabled;

    public AudioPreviewViewModel() {
        // Playback starts paused at position 0, not seeking and disabled.
        MutableStateFlow<Boolean> playingFlow = StateFlowKt.MutableStateFlow(false);
        this.mutablePlaying = playingFlow;
        this.playing = playingFlow;
        MutableStateFlow<Integer> positionFlow = StateFlowKt.MutableStateFlow(0);
        this.mutablePosition = positionFlow;
        this.position = positionFlow;
        MutableStateFlow<Boolean> seekingFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.mutableSeeking = seekingFlow;
        this.seeking = seekingFlow;
        MutableStateFlow<Boolean> enabledFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.mutableEnabled = enabledFlow;
        this.enabled = enabledFlow;
    }

    /**
     * StateFlow drops a value equal to the current one, so repeating a setter emits nothing new.
     */
    public final void setSeeking(boolean value) {
        this.mutableSeeking.setValue(value);
    }

    public final void setPlaying(boolean value) {
        this.mutablePlaying.setValue(value);
    }

    public final void setPosition(int value) {
        this.mutablePosition.setValue(value);
    }

    public final void setEnabled(boolean value) {
        this.mutableEnabled.setValue(value);
    }

    @k_2
    public final StateFlow<Boolean> getPlaying() {
        return this.playing;
    }

    @k_2
    public final StateFlow<Integer> getPosition() {
        return this.position;
    }

    @k_2
    public final StateFlow<Boolean> getSeeking() {
        return this.seeking;
    }

    @k_2
    public final StateFlow<Boolean> getEnabled() {
        return this.enabled;
    }
}
