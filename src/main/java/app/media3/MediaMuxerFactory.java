package app.media3;

import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MediaMuxerFactory {

    /**
     * Creates a new {@link MediaMuxer} instance.
     *
     * @param fileDescriptor the file descriptor of the output file
     * @param format         the format of the output file
     * @return the new {@link MediaMuxer} instance
     */
    public static MediaMuxer createMuxer(FileDescriptor fileDescriptor, int format) throws IOException {
        // Single place where muxers are created; an IOException from MediaMuxer is left for the
        // caller to handle.
        return new MediaMuxer(fileDescriptor, format);
    }
}
