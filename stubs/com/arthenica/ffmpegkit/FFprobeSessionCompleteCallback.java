// Stand-in for FFmpegKit's FFprobeSessionCompleteCallback: the callback type of an ffprobe session that ends asynchronously.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface FFprobeSessionCompleteCallback {

    void apply(FFprobeSession session);
}
