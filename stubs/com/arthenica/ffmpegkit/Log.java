// Stand-in for FFmpegKit's Log: one line that ffmpeg or ffprobe printed, as handed to a LogCallback.
package com.arthenica.ffmpegkit;

public class Log {

    private final long sessionId;
    private final String message;

    Log(final long sessionId, final String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Log{sessionId=" + sessionId + ", message='" + message + "'}";
    }
}
