package com.github.garsario.video.trim;

/**
 * Reports changes to trim start, trim end and current position.
 */
public interface TrimListener {

    void onStartChanged(long start);

    void onEndChanged(long end);

    void onPositionChanged(long position);
}
