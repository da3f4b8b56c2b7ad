package app.audio.settings

import com.github.garsario.audio.toaudio.AudioVbrQuality

/**
 * Keeps the last CBR and VBR picks separately; null means no pick yet.
 */
private data class FormatUserState(
    var lastCbr: Int? = null,   // CBR 用户上次选择的值
    var lastVbr: AudioVbrQuality? = null,  // VBR 用户上次选择的值
)
