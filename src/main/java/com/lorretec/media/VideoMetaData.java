package com.lorretec.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the compress screens need to know about one video: stored frame size, rotation, length,
 * file size and the bit rates of its video and audio streams.
 *
 * Width and height are as stored in the file; {@link #getResolution()} is the size as displayed,
 * swapped for a rotation of 90 or 270. Bit rates are in bits per second, 0 when unknown.
 */
public class VideoMetaData implements Parcelable {
    private int width;
    private int height;
    private int rotation;
    private long duration;
    private long size;
    private double videoBitrate;
    private double audioBitrate;

    public VideoMetaData() {
    }

    public VideoMetaData(int width, int height, int rotation, long duration, long size,
                         double videoBitrate, double audioBitrate) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.duration = duration;
        this.size = size;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
    }

    protected VideoMetaData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        rotation = in.readInt();
        duration = in.readLong();
        size = in.readLong();
        videoBitrate = in.readDouble();
        audioBitrate = in.readDouble();
    }

    /** A video can be compressed only with a frame size and a length. */
    public boolean isValid() {
        return width > 0 && height > 0 && duration > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** File size in bytes. */
    public long getSize() {
        return size;
    }

    public double getVideoBitrate() {
        return videoBitrate;
    }

    public double getAudioBitrate() {
        return audioBitrate;
    }

    /** Stored size as {width, height}. */
    public int[] getVideoSize() {
        return new int[]{width, height};
    }

    /** Size as displayed: 1920x1080 with rotation 90 gives 1080x1920. */
    public Resolution getResolution() {
        return new Resolution(width, height).rotate(rotation);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(rotation);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeDouble(videoBitrate);
        dest.writeDouble(audioBitrate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoMetaData> CREATOR = new Creator<VideoMetaData>() {
        @Override
        public VideoMetaData createFromParcel(Parcel in) {
            return new VideoMetaData(in);
        }

        @Override
        public VideoMetaData[] newArray(int size) {
            return new VideoMetaData[size];
        }
    };

    @Override
    public String toString() {
        return "VideoMetaData{" + width + "x" + height + ", rotation=" + rotation + ", duration=" + duration
                + ", size=" + size + ", videoBitrate=" + videoBitrate + ", audioBitrate=" + audioBitrate + '}';
    }
}
