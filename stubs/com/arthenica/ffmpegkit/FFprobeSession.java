// Stand-in for FFmpegKit's FFprobeSession: an ffprobe run of Debian's /usr/bin/ffprobe; its output is ffprobe's stdout.
package com.arthenica.ffmpegkit;

public class FFprobeSession extends AbstractSession {

    FFprobeSession(final String[] arguments, final LogCallback logCallback) {
        super(arguments, logCallback);
    }

    /**
     * The session only runs when handed to FFmpegKitConfig.ffprobeExecute, which blocks; like
     * FFmpegKit's own synchronous runs, that does not call the complete callback.
     */
    public static FFprobeSession create(final String[] arguments,
                                        final FFprobeSessionCompleteCallback completeCallback,
                                        final LogCallback logCallback) {
        return new FFprobeSession(arguments, logCallback);
    }
}
