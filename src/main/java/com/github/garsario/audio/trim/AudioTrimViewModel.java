package com.github.garsario.audio.trim;

import androidx.lifecycle.s1_2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.a0_2;

import tp.k_2;

public final class AudioTrimViewModel extends s1_2 {
    /**
     * Each public read-only flow is the same object as its mutable state, so setters are seen by
     * collectors.
     */
    public final MutableStateFlow<Integer> positionState = StateFlowKt.MutableStateFlow(0);
    public final a0_2<Integer> position;

    public final MutableStateFlow<Boolean> visibleState = StateFlowKt.MutableStateFlow(false);
    public final a0_2<Boolean> visible;

    public AudioTrimViewModel() {
        position = positionState;
        visible = visibleState;
    }
    public final @k_2 a0_2<Integer> getPosition() {
        return position;
    }
    public final @k_2 a0_2<Boolean> getVisible() {
        return visible;
    }

    /**
     * StateFlow skips emission when the new value equals the current one.
     */
    public final void setPosition(int pos) {
        positionState.setValue(pos);
    }

    public final void setVisible(boolean enabled) {
        visibleState.setValue(enabled);
    }

}
