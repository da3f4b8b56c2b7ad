/*
 * Describes one input video by its Uri, optional codec info and media info. It derives a codec
 * enum, resolution and duration from these. It parcels the three values in a fixed order.
 */
package com.video.compress.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorretec.media.MediaInfo
import com.lorretec.media.Resolution
import com.github.calranix.video.VideoCodecInfo
import com.video.compress.model.constants.VideoCodec

@Keep
data class VideoSource(
    private val uri: Uri,
    private val videoCodecInfo: VideoCodecInfo?,
    val mediaInfo: MediaInfo
) : Parcelable{
    /**
     * Values are read in the order writeToParcel writes them. The Uri and media info must be
     * present, or `!!` throws. The codec info may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(VideoSource::class.java.classLoader)!!,
        parcel.readParcelable(VideoSource::class.java.classLoader),
        parcel.readParcelable(VideoSource::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(videoCodecInfo, flags)
        parcel.writeParcelable(mediaInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * When codec info is absent, "h264" is used. Only a normalized value equal to "hevc", ignoring
     * case, maps to H265. Any other value, for example "vp9", falls through to H264.
     */
    val videoCodec: VideoCodec get() {
        val codec = VideoCodecInfo.normalizeVideoCodec(
            videoCodecInfo?.videoCodec ?: "h264"
        )
        return when {
            "hevc".equals(codec, ignoreCase = true) -> VideoCodec.H265
            else -> VideoCodec.H264
        }
    }

    val media: MediaInfo get() {
        return mediaInfo
    }

    override fun toString(): String {
        return "VideoSource(uri=$uri, videocodec=$videoCodecInfo, mediaInfo=$mediaInfo)"
    }

    /**
     * The resolution and duration getters delegate to mediaInfo, so they always agree with it.
     */
    val resolution: Resolution get() {
        return mediaInfo.resolution
    }

    val duration: Long get() {
        return mediaInfo.duration
    }

    val sourceUri: Uri get() {
        return uri
    }

    val codecInfo: VideoCodecInfo? get() = videoCodecInfo

    /**
     * The companion is named CREATOR, which gives the class the static field that Parcelable
     * unpacking requires.
     */
    companion object CREATOR : Parcelable.Creator<VideoSource> {
        override fun createFromParcel(parcel: Parcel): VideoSource {
            return VideoSource(parcel)
        }

        override fun newArray(size: Int): Array<VideoSource?> {
            return arrayOfNulls(size)
        }
    }
}
