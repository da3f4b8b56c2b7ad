/*
 * Keeps trim-range state as four observable values: start and end positions, a selected index and
 * a scale. Every value starts at -1 until a setter replaces it. Each read-only StateFlow field
 * aliases its mutable counterpart, so observers and setters share one source.
 */
package com.github.garsario.audio.trim;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public final class TrimRangeViewModel extends ViewModel {

    public final MutableStateFlow<Float> startPosState = StateFlowKt.MutableStateFlow(-1f);
    public final StateFlow<Float> startPos;

    public final MutableStateFlow<Float> endPosState = StateFlowKt.MutableStateFlow(-1f);
    public final StateFlow<Float> endPos;

    public final MutableStateFlow<Integer> selectedState = StateFlowKt.MutableStateFlow(-1);
    public final StateFlow<Integer> selected;

    public final MutableStateFlow<Float> scaleState = StateFlowKt.MutableStateFlow(-1f);
    public final StateFlow<Float> scale;

    public TrimRangeViewModel() {
        startPos = startPosState;
        endPos = endPosState;
        selected = selectedState;
        scale = scaleState;
    }
    public final @NotNull StateFlow<Float> getScale() {
        return scale;
    }


    public final @NotNull StateFlow<Float> getStartPos() {
        return startPos;
    }


    public final @NotNull StateFlow<Float> getEndPos() {
        return endPos;
    }

    public final @NotNull StateFlow<Integer> getSelected() {
        return selected;
    }


    public final void setScale(float pos) {
        scaleState.setValue(pos);
    }

    public final void setSelected(int position) {
        selectedState.setValue(position);
    }

    /**
     * Start and end are written as two separate updates, start first, so a collector that reads
     * both flows in between can see the new start paired with the old end.
     */
    public final void setRange(float start, float end) {
        startPosState.setValue(start);
        endPosState.setValue(end);
    }
}
