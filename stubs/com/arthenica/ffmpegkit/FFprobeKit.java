// Stand-in for FFmpegKit's FFprobeKit: runs Debian's /usr/bin/ffprobe and reads media information from its JSON.
package com.arthenica.ffmpegkit;

public class FFprobeKit {

    private FFprobeKit() {
    }

    /** Blocks until ffprobe has ended; the command is split by FFmpegKitConfig.parseArguments. */
    public static FFprobeSession execute(final String command) {
        final FFprobeSession session = FFprobeSession.create(FFmpegKitConfig.parseArguments(command), null, null);
        FFmpegKitConfig.ffprobeExecute(session);
        return session;
    }

    /** Blocks until ffprobe has read the file; the session's media information is null if it could not. */
    public static MediaInformationSession getMediaInformation(final String path) {
        final MediaInformationSession session = new MediaInformationSession(new String[]{
                "-v", "quiet", "-print_format", "json", "-show_format", "-show_streams", "-show_chapters",
                "-i", path});
        FFmpegKitConfig.mediaInformationExecute(session);
        return session;
    }
}
