package com.github.garsario.features.video.frame

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer

/**
 * How a position is looked up: the exact frame, for the player's seek and for the retriever.
 */
class FrameSeekOptions {
    fun seekMode(): Int = MediaPlayer.SEEK_CLOSEST

    fun retrieverOption(): Int = MediaMetadataRetriever.OPTION_CLOSEST

    companion object {
        fun createDefault(): FrameSeekOptions = FrameSeekOptions()
    }
}
