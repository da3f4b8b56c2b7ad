// Stand-in for FFmpegKit's SessionState: where a session is in its life.
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED,
    RUNNING,
    FAILED,
    COMPLETED
}
