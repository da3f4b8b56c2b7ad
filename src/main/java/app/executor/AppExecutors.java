package app.executor;

import androidx.annotation.RestrictTo;

import app.concurrent.DiskIoExecutor;

import java.util.concurrent.Executor;

/**
 * -----------------------------------------------------------------------
 * class: AppExecutors
 * -----------------------------------------------------------------------
 * Giao diện thực thi tác vụ trên luồng chính và trên executor nền.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AppExecutors {

    /**
     * Returns an Executor whose tasks run on the main thread, for APIs that accept a plain
     * Executor rather than this interface.
     */
    Executor getMainExecutor();

    /**
     * Thực thi {@code runnable} trên executor nền.
     *
     * @param runnable The runnable to execute.
     */
    void executeOnDiskIo(Runnable runnable);

    /**
     * Đăng một runnable cho luồng chính của tiến trình này.
     *
     * @param runnable The runnable to execute.
     */
    void executeOnMain(Runnable runnable);

    /**
     * Trả về executor nền.
     *
     * @return executor nền.
     */
    DiskIoExecutor getDiskIoExecutor();
}
