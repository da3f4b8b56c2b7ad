/*
 * Holds trim-screen state as two observable values: an integer position starting at 0 and a
 * visibility flag starting false. Each public StateFlow field is the same object as its mutable
 * counterpart, exposed under the read-only type. The setters push new values, and collectors of
 * those flows then receive them.
 */
package com.github.garsario.audio.trim;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

import androidx.annotation.NonNull;

public final class AudioTrimViewModel extends ViewModel {
    public final MutableStateFlow<Integer> positionState = StateFlowKt.MutableStateFlow(0);
    public final StateFlow<Integer> position;

    public final MutableStateFlow<Boolean> visibleState = StateFlowKt.MutableStateFlow(false);
    public final StateFlow<Boolean> visible;

    public AudioTrimViewModel() {
        position = positionState;
        visible = visibleState;
    }
    public final @NonNull StateFlow<Integer> getPosition() {
        return position;
    }
    public final @NonNull StateFlow<Boolean> getVisible() {
        return visible;
    }

    public final void setPosition(int pos) {
        positionState.setValue(pos);
    }

    public final void setVisible(boolean enabled) {
        visibleState.setValue(enabled);
    }

}
