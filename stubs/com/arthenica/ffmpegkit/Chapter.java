// Stand-in for FFmpegKit's Chapter: one entry of ffprobe's "chapters" list (the app only counts them).
package com.arthenica.ffmpegkit;

public class Chapter {

    Chapter() {
    }
}
