// Stand-in for FFmpegKit's FFmpegSessionCompleteCallback: called when an asynchronous ffmpeg session has ended.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface FFmpegSessionCompleteCallback {

    void apply(FFmpegSession session);
}
