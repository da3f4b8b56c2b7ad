package com.video.compress.model.constants;

/**
 * Short side for a target video bitrate: FFmpegEngine.selectTargetBitrate reads startTime as the
 * bound in kbps up to which shortSide is used, and doubles shortSide towards the next bound.
 */
public enum VideoBitrateLow {
    P360(360, 500),
    P720(720, 1500),
    P1440(1440, 6000);

    public final int shortSide;
    public final int startTime;

    VideoBitrateLow(int shortSide, int startTime) {
        this.shortSide = shortSide;
        this.startTime = startTime;
    }
}
