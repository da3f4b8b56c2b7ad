// Stand-in for FFmpegKit's Session interface: one ffmpeg or ffprobe run, as the app reads it.
package com.arthenica.ffmpegkit;

public interface Session {

    long getSessionId();

    /** The arguments joined with single spaces. */
    String getCommand();

    SessionState getState();

    /** Null until the run has ended, and when it could not be run at all. */
    ReturnCode getReturnCode();

    /** What the child process printed, one line per line. */
    String getOutput();

    /** The stack trace of the exception that stopped the run, or null. */
    String getFailStackTrace();

    /** Ends the child process; the session then ends with ReturnCode.CANCEL. */
    void cancel();
}
