// Stand-in for FFmpegKit's Statistics: one progress line of ffmpeg ("frame=... size=... time=... bitrate=... speed=...").
package com.arthenica.ffmpegkit;

public class Statistics {

    private final long sessionId;
    private final int videoFrameNumber;
    private final double time;
    private final long size;
    private final double bitrate;
    private final double speed;

    Statistics(final long sessionId, final int videoFrameNumber, final double time, final long size,
               final double bitrate, final double speed) {
        this.sessionId = sessionId;
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
        this.size = size;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Output time written so far, in milliseconds. */
    public double getTime() {
        return time;
    }

    /** Output bytes written so far. */
    public long getSize() {
        return size;
    }

    /** In kbit/s. */
    public double getBitrate() {
        return bitrate;
    }

    /** Times real time, 2.0 for "2x". */
    public double getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "Statistics{sessionId=" + sessionId + ", videoFrameNumber=" + videoFrameNumber + ", time=" + time
                + ", size=" + size + ", bitrate=" + bitrate + ", speed=" + speed + "}";
    }
}
