/*
 * Plain holder for one video's URI, size, duration, bit rate, rotation and frame data, as filled
 * in by the metadata loader. getSize gives the size as it appears on screen once the rotation is
 * applied.
 */
package com.github.garsario.video.trim;

import android.net.Uri;

public final class VideoMetaData2 {
    public Uri uri;
    public int width;
    public int height;
    public long duration; // 时长
    public int bitRate;   // 码率
    public int rotation;  // 角度
    public int colorFormat;

    public int frameRate; // 帧率
    public float iFrameRate;

    /**
     * @return {width, height}
     */
    public int[] getSize() {
        int newWidth = width;
        int newHeight = height;

        // 交换宽高
        if (rotation == 90 || rotation == 270) {
            int tmp = newWidth;
            newWidth = newHeight;
            newHeight = tmp;
        }

        return new int[]{newWidth, newHeight};
    }

    @Override
    public String toString() {
        return "VideoMetaData{" +
                "uri=" + uri +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", bitRate=" + bitRate +
                ", rotation=" + rotation +
                ", colorFormat=" + colorFormat +
                ", frameRate=" + frameRate +
                ", iFrameRate=" + iFrameRate +
                '}';
    }
}
