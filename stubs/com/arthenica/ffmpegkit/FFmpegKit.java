// Stand-in for FFmpegKit's FFmpegKit: runs Debian's /usr/bin/ffmpeg with the given arguments, blocking or in the background.
package com.arthenica.ffmpegkit;

public class FFmpegKit {

    private FFmpegKit() {
    }

    /** Blocks until ffmpeg has ended. */
    public static FFmpegSession executeWithArguments(final String[] arguments) {
        final FFmpegSession session = FFmpegSession.create(arguments, null, null, null);
        FFmpegKitConfig.ffmpegExecute(session);
        return session;
    }

    /** Returns at once; the callback is called on a background thread when ffmpeg has ended. */
    public static FFmpegSession executeWithArgumentsAsync(final String[] arguments,
                                                          final FFmpegSessionCompleteCallback completeCallback) {
        final FFmpegSession session = FFmpegSession.create(arguments, completeCallback, null, null);
        FFmpegKitConfig.asyncFFmpegExecute(session);
        return session;
    }

    /** Blocks until ffmpeg has ended; the command is split by FFmpegKitConfig.parseArguments. */
    public static FFmpegSession execute(final String command) {
        return executeWithArguments(FFmpegKitConfig.parseArguments(command));
    }

    /** Returns at once; statistics arrive while ffmpeg runs, the complete callback when it has ended. */
    public static FFmpegSession executeAsync(final String command,
                                             final FFmpegSessionCompleteCallback completeCallback,
                                             final LogCallback logCallback,
                                             final StatisticsCallback statisticsCallback) {
        final FFmpegSession session = FFmpegSession.create(FFmpegKitConfig.parseArguments(command),
                completeCallback, logCallback, statisticsCallback);
        FFmpegKitConfig.asyncFFmpegExecute(session);
        return session;
    }
}
