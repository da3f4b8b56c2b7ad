/*
 * Bitrate modes a format accepts; NONE marks formats without a bitrate setting, which
 * V2AAudioFormat treats as lossless.
 */
package com.github.garsario.data.audio

enum class BitrateType { CBR_ONLY, VBR_ONLY, CBR_AND_VBR, NONE }
