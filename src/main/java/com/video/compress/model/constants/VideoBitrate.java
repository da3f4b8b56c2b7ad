/*
 * Table of encoding presets: each constant pairs an output height and frame rate with a target
 * bitrate and a higher maximum, e.g. P1080FPS30 gives 3000 capped at 6000. The 480, 360 and 240
 * rows exist only at 30 fps.
 */
package com.video.compress.model.constants;

/**
 * 视频压缩参数
 */
public enum VideoBitrate {
    P2160FPS60(2160, 60, 20000, 51000),//4K
    P2160FPS30(2160, 30, 13000, 34000),//4K
    P1440FPS60(1440, 60, 9000, 18000),//2K
    P1440FPS30(1440, 30, 6000, 13000),//2K
    P1080FPS60(1080, 60, 4500, 9000),//1080
    P1080FPS30(1080, 30, 3000, 6000),//1080
    P720FPS60(720, 60, 2250, 6000),//720
    P720FPS30(720, 30, 1500, 4000),//720
    P480(480, 30, 500, 2000),//480
    P360(360, 30, 400, 1000),//360
    P240(240, 30, 300, 700);//240
    public final int height;
    public final int fps;
    public final int bitrate;
    public final int maxBitrate;

    VideoBitrate(int height, int fps, int bitrate, int max) {
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.maxBitrate = max;
    }


}
