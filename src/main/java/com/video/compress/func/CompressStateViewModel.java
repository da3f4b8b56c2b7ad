/*
 * Holds the state of one compression run, so screens can collect it and keep it across
 * configuration changes together with the ViewModel. The state is a set of flags, a progress
 * number and an optional message. Each value lives in a MutableStateFlow written by the setter
 * methods here. The same object is also exposed through a read-only StateFlow field and getter.
 * All flags start false, progress starts at 0 and the message starts at null.
 */
package com.video.compress.func;

import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CompressStateViewModel extends ViewModel {

    public final MutableStateFlow<Boolean> mutableSaving = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    /**
     * Same object as mutableSaving, typed as read-only so collectors cannot set it through this
     * reference.
     */
    public final StateFlow<Boolean> saving = mutableSaving;

    public final MutableStateFlow<Boolean> mutableFinished = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final StateFlow<Boolean> finished = mutableFinished;

    public final MutableStateFlow<Long> mutableProgress = StateFlowKt.MutableStateFlow(0L);

    public final StateFlow<Long> progress = mutableProgress;

    public final MutableStateFlow<Boolean> mutableFailed = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final StateFlow<Boolean> failed = mutableFailed;

    public final MutableStateFlow<Boolean> mutableShowMessage = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final StateFlow<Boolean> showMessage = mutableShowMessage;

    /**
     * Starts as null, meaning no message has been set yet.
     */
    public final MutableStateFlow<String> mutableMessage = StateFlowKt.MutableStateFlow(null);

    public final StateFlow<String> message = mutableMessage;

    public final MutableStateFlow<Boolean> mutableLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final StateFlow<Boolean> loading = mutableLoading;

    public final MutableStateFlow<Boolean> mutableCancelled = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final StateFlow<Boolean> cancelled = mutableCancelled;

    @NotNull
    public final StateFlow<Boolean> getSaving() {
        return saving;
    }

    @NotNull
    public final StateFlow<Boolean> getFinished() {
        return finished;
    }

    @NotNull
    public final StateFlow<Boolean> getLoading() {
        return loading;
    }

    @NotNull
    public final StateFlow<Boolean> getCancelled() {
        return cancelled;
    }

    @NotNull
    public final StateFlow<Boolean> getShowMessage() {
        return showMessage;
    }

    @NotNull
    public final StateFlow<String> getMessage() {
        return message;
    }

    @NotNull
    public final StateFlow<Long> getProgress() {
        return progress;
    }

    @NotNull
    public final StateFlow<Boolean> getFailed() {
        return failed;
    }

    /**
     * Marks the run as failed and, in the same call, decides whether the message is shown:
     * showMessage takes the beforeAnalysis value. The message is stored even when it will not be
     * shown. The three writes happen one after another, so a collector of failed may see the new
     * flag before the message changes.
     */
    public final void setFailure(boolean beforeAnalysis, @Nullable String message) {
        mutableFailed.setValue(Boolean.TRUE);
        mutableShowMessage.setValue(beforeAnalysis);
        mutableMessage.setValue(message);
    }

    public final void hideLoading() {
        mutableLoading.setValue(Boolean.FALSE);
    }

    public final void showLoading() {
        mutableLoading.setValue(Boolean.TRUE);
    }

    /**
     * None of this class's methods set cancelled, finished or failed back to false, so each stays
     * true once it is set.
     */
    public final void setCancelled() {
        mutableCancelled.setValue(Boolean.TRUE);
    }

    /**
     * Saving state and progress are written together, saving first. The progress unit is whatever
     * the caller passes.
     */
    public final void setSavingProgress(boolean saving, long progress) {
        mutableSaving.setValue(saving);
        mutableProgress.setValue(progress);
    }

    public final void setFinished() {
        mutableFinished.setValue(Boolean.TRUE);
    }
}
