/*
 * Holds audio preview state as four Kotlin state flows: playing, position, seeking and enabled.
 * Each is changed through a setter and observed through a read-only StateFlow.
 */
package com.github.garsario.features.audio.preview;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.annotation.NonNull;

public final class AudioPreviewViewModel extends ViewModel {
    @NonNull
    public final MutableStateFlow<Integer> mutablePosition;
    @NonNull
    public final StateFlow<Integer> position;
    @NonNull
    public final MutableStateFlow<Boolean> mutableSeeking;
    @NonNull
    public final StateFlow<Boolean> seeking;
    @NonNull
    public final MutableStateFlow<Boolean> mutablePlaying;
    @NonNull
    public final StateFlow<Boolean> playing;
    @NonNull
    public final MutableStateFlow<Boolean> mutableEnabled;
    @NonNull
    public final StateFlow<Boolean> enabled;

    /**
     * Each read-only field is assigned the same object as its mutable twin, so its collectors see
     * every setter write. The flows start as not playing, position 0, not seeking and not enabled.
     */
    public AudioPreviewViewModel() {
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
     * MutableStateFlow ignores a value equal to its current one, so repeating any setter with the
     * same value emits nothing new.
     */
    public final void setSeeking(boolean value) {
        this.mutableSeeking.setValue(value);
    }

    public final void setPlaying(boolean value) {
        this.mutablePlaying.setValue(value);
    }

    /**
     * No range check is made on the position here.
     */
    public final void setPosition(int value) {
        this.mutablePosition.setValue(value);
    }

    public final void setEnabled(boolean value) {
        this.mutableEnabled.setValue(value);
    }

    @NonNull
    public final StateFlow<Boolean> getPlaying() {
        return this.playing;
    }

    @NonNull
    public final StateFlow<Integer> getPosition() {
        return this.position;
    }

    @NonNull
    public final StateFlow<Boolean> getSeeking() {
        return this.seeking;
    }

    @NonNull
    public final StateFlow<Boolean> getEnabled() {
        return this.enabled;
    }
}
