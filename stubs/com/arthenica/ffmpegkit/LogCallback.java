// Stand-in for FFmpegKit's LogCallback: called with each line the child process prints.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface LogCallback {

    void apply(Log log);
}
