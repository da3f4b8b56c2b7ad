package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;

import app.concurrent.DiskIoExecutor;

import app.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * -----------------------------------------------------------------------
 * class: AppExecutorsImpl
 * -----------------------------------------------------------------------
 * Triển khai {@link AppExecutors}: luồng chính qua {@link Handler}, công việc nền qua executor được truyền vào.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AppExecutorsImpl implements AppExecutors {
    public final DiskIoExecutor diskIoExecutor;
    /**
     * Bound to the main looper at construction, so a post from any thread runs on the main thread,
     * in the order posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * {@link Executor} chính chạy mỗi tác vụ trên luồng chính.
     */
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            // Routes through executeOnMain, so an override of that method also changes this
            // executor.
            executeOnMain(command);
        }
    };

    public AppExecutorsImpl(@NonNull Executor executor) {
        // Background work always goes through one DiskIoExecutor wrapping the given executor,
        // created once per instance.
        diskIoExecutor = new DiskIoExecutor(executor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeOnDiskIo(Runnable runnable) {
        diskIoExecutor.execute(runnable);
    }

    @Override
    public void executeOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @NonNull
    @Override
    public DiskIoExecutor getDiskIoExecutor() {
        return diskIoExecutor;
    }
}
