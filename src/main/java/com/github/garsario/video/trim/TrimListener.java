package com.github.garsario.video.trim;

/**
 * Reports changes to trim start, trim end and the selected duration.
 */
public interface TrimListener {

    void onStartChanged(long start);

    void onDurationChanged(long duration);

    void onEndChanged(long end);
}
