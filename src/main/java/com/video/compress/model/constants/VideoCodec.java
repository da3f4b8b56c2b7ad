/*
 * Pairs a display name for each codec with the matching ffmpeg encoder name, libx265 or libx264.
 */
package com.video.compress.model.constants;

/**
 * 视频编码器
 */
public enum VideoCodec {
    H265("H265", "libx265"),
    H264("H264", "libx264");
    public final String codecName;
    public final String ffmpegName;

    VideoCodec(String codecName, String ffmpegName) {
        this.codecName = codecName;
        this.ffmpegName = ffmpegName;
    }
}
