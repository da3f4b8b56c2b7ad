/*
 * Holds the start and end of a selected time range as two StateFlows, both -1 until setRange is
 * called. The unit is whatever callers pass.
 */
package com.video.compress.func;

import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TimeRangeViewModel extends ViewModel {

    public final MutableStateFlow<Long> mutableStart = StateFlowKt.MutableStateFlow(-1L);

    public final StateFlow<Long> start = mutableStart;

    public final MutableStateFlow<Long> mutableEnd = StateFlowKt.MutableStateFlow(-1L);

    public final StateFlow<Long> end = mutableEnd;

    /**
     * Start is written before end, so a collector may briefly see the new start paired with the
     * old end.
     */
    public final void setRange(long start, long end) {
        mutableStart.setValue(start);

        mutableEnd.setValue(end);
    }

    @NotNull
    public final StateFlow<Long> getStart() {
        return start;
    }

    @NotNull
    public final StateFlow<Long> getEnd() {
        return end;
    }
}
