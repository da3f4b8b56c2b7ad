/*
 * Holds a CBR bitrate and VBR quality, both mutable and null by default.
 */
package app.audio.settings

import com.github.garsario.audio.toaudio.AudioVbrQuality

data class FormatUserState(
    var cbrBitrate: Int? = null,   // CBR 用户上次选择的值
    var vbrValue: AudioVbrQuality? = null,  // VBR 用户上次选择的值
)
