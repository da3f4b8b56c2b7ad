/*
 * Holds a trim range as two Float state flows, start and end. Both start at -1 until setRange
 * replaces them.
 */
package com.github.garsario.features.audio.trim;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

public final class AudioTrimViewModel extends ViewModel {
    @NotNull
    public final MutableStateFlow<Float> mutableStart;
    @NotNull
    public final StateFlow<Float> start;
    @NotNull
    public final MutableStateFlow<Float> mutableEnd;
    @NotNull
    public final StateFlow<Float> end;

    public AudioTrimViewModel() {
        MutableStateFlow<Float> startFlow = StateFlowKt.MutableStateFlow(Float.valueOf(-1.0f));
        this.mutableStart = startFlow;
        this.start = startFlow;
        MutableStateFlow<Float> endFlow = StateFlowKt.MutableStateFlow(Float.valueOf(-1.0f));
        this.mutableEnd = endFlow;
        this.end = endFlow;
    }

    /**
     * Writes start before end as two separate updates, so a collector can briefly see the new
     * start paired with the old end.
     */
    public final void setRange(float startValue, float endValue) {
        this.mutableStart.setValue(Float.valueOf(startValue));
        this.mutableEnd.setValue(Float.valueOf(endValue));
    }

    @NotNull
    public final StateFlow<Float> getStart() {
        return this.start;
    }

    @NotNull
    public final StateFlow<Float> getEnd() {
        return this.end;
    }
}
