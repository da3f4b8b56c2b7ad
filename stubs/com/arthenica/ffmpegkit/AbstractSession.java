// Stand-in for FFmpegKit's AbstractSession: the state of one ffmpeg or ffprobe child process, its output and its end.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractSession implements Session {

    private static final AtomicLong SESSION_IDS = new AtomicLong(1);

    final long sessionId = SESSION_IDS.getAndIncrement();
    final String[] arguments;
    private final LogCallback logCallback;
    private final StringBuilder output = new StringBuilder();

    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;
    private Process process;
    private boolean cancelled;

    AbstractSession(final String[] arguments, final LogCallback logCallback) {
        this.arguments = arguments.clone();
        this.logCallback = logCallback;
        FFmpegKitConfig.addSession(this);
    }

    @Override
    public long getSessionId() {
        return sessionId;
    }

    @Override
    public String getCommand() {
        return String.join(" ", arguments);
    }

    @Override
    public SessionState getState() {
        return state;
    }

    @Override
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    @Override
    public String getOutput() {
        synchronized (output) {
            return output.toString();
        }
    }

    @Override
    public String getFailStackTrace() {
        return failStackTrace;
    }

    @Override
    public void cancel() {
        final Process running;
        synchronized (this) {
            cancelled = true;
            running = process;
        }
        if (running == null) {
            return;
        }
        // SIGTERM lets ffmpeg close its output; a child that has not ended after 5 s is killed.
        running.destroy();
        final Thread reaper = new Thread(() -> {
            try {
                if (!running.waitFor(5, TimeUnit.SECONDS)) {
                    running.destroyForcibly();
                }
            } catch (InterruptedException e) {
                running.destroyForcibly();
            }
        }, "ffmpegkit-cancel-" + sessionId);
        reaper.setDaemon(true);
        reaper.start();
    }

    /** Starts the child, or returns null when the session was cancelled before it could start. */
    synchronized Process start(final ProcessBuilder builder) throws IOException {
        if (cancelled) {
            return null;
        }
        state = SessionState.RUNNING;
        process = builder.start();
        return process;
    }

    synchronized boolean isCancelled() {
        return cancelled;
    }

    /** A line of the session's output; it also goes to the log callback. */
    void appendOutput(final String line) {
        synchronized (output) {
            output.append(line).append('\n');
        }
        log(line);
    }

    /** A line that goes to the log callback only. */
    void log(final String line) {
        if (logCallback != null) {
            try {
                logCallback.apply(new Log(sessionId, line));
            } catch (RuntimeException e) {
                android.util.Log.w(FFmpegKitConfig.TAG, "LogCallback of session " + sessionId + " threw", e);
            }
        }
    }

    synchronized void complete(final ReturnCode code) {
        returnCode = code;
        state = SessionState.COMPLETED;
        process = null;
    }

    synchronized void fail(final Throwable t) {
        final StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        failStackTrace = trace.toString();
        state = SessionState.FAILED;
        process = null;
    }
}
