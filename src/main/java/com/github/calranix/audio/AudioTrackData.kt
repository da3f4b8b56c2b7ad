package com.github.calranix.audio

/**
 * 音轨数据类
 *
 * 字段说明：
 * @param codec 音轨编码格式
 * @param sampleRate 采样率
 * @param channels 声道数量
 * @param bitrate 音轨比特率
 * @param duration 音轨时长
 * @param bitsPerSample 位深度
 * @param mimeType 音轨MIME类型
 */
data class AudioTrackData(
    val codec: String? = null,
    val sampleRate: Int? = null,
    val channels: Int? = null,
    val bitrate: Long? = null,
    val duration: Long? = null,
    val bitsPerSample: Int? = null,
    val mimeType: String? = null
)
