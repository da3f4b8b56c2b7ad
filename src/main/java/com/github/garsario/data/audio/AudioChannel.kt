/*
 * Channel choice: one channel or two.
 */
package com.github.garsario.data.audio

enum class AudioChannel { Mono, Stereo }
