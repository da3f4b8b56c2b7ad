/*
 * Groups an audio file's tags, its optional cover art and its stream properties.
 */
package app.audio2

data class AudioMetadata(
    val tags: Map<String, String>,  // 标签信息
    val coverArt: CoverArt?,        // 封面信息
    val audioProperties: AudioProperties // 音频属性
)
