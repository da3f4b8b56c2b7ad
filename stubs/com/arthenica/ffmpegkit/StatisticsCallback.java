// Stand-in for FFmpegKit's StatisticsCallback: called with each progress line of a running ffmpeg session.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface StatisticsCallback {

    void apply(Statistics statistics);
}
