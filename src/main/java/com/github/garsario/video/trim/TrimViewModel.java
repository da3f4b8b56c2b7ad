/*
 * Holds the trim start and end as state flows that the UI can observe. The mutable flows are kept
 * for writing, and the read-only views are handed out. Both flows start at -1 until setPositions
 * stores real values.
 */
package com.github.garsario.video.trim;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

public final class TrimViewModel extends ViewModel {
    @NotNull
    public final MutableStateFlow<Long> mutableStart;
    @NotNull
    public final StateFlow<Long> start;
    @NotNull
    public final MutableStateFlow<Long> mutableEnd;
    @NotNull
    public final StateFlow<Long> end;


    public TrimViewModel() {
        // The start and end views are the same objects as the mutable flows, only typed as
        // StateFlow, so observers see every write.
        mutableStart = StateFlowKt.MutableStateFlow(-1L);
        start = mutableStart;
        mutableEnd = StateFlowKt.MutableStateFlow(-1L);
        end = mutableEnd;
    }

    @NotNull
    public final StateFlow<Long> getEnd() {
        return end;
    }

    @NotNull
    public final StateFlow<Long> getStart() {
        return start;
    }

    /**
     * The two values are written one after the other, not together, so an observer of start may
     * run before end has its new value.
     */
    public final void setPositions(long start, long end) {
        this.mutableStart.setValue(start);
        this.mutableEnd.setValue(end);
    }
}
