// Stand-in for FFmpegKit's FFmpegSession: an ffmpeg run of Debian's /usr/bin/ffmpeg with its callbacks.
package com.arthenica.ffmpegkit;

public class FFmpegSession extends AbstractSession {

    private final FFmpegSessionCompleteCallback completeCallback;
    private final StatisticsCallback statisticsCallback;

    private FFmpegSession(final String[] arguments, final FFmpegSessionCompleteCallback completeCallback,
                          final LogCallback logCallback, final StatisticsCallback statisticsCallback) {
        super(arguments, logCallback);
        this.completeCallback = completeCallback;
        this.statisticsCallback = statisticsCallback;
    }

    /**
     * The session only runs when handed to FFmpegKitConfig.ffmpegExecute (blocking), or through
     * FFmpegKit. The complete callback is called only by asynchronous runs.
     */
    public static FFmpegSession create(final String[] arguments,
                                       final FFmpegSessionCompleteCallback completeCallback,
                                       final LogCallback logCallback,
                                       final StatisticsCallback statisticsCallback) {
        return new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
    }

    public FFmpegSessionCompleteCallback getCompleteCallback() {
        return completeCallback;
    }

    StatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }
}
