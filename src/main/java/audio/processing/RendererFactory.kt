/*
 * Gives a Media3 player exactly two renderers, both MediaCodecRenderer instances. One is made
 * through a builder with the event handler and the video listener. The other is constructed with
 * the audio listener and the AudioSink passed to this factory, so audio output goes to that sink.
 */
package audio.processing

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.c_2
import androidx.media3.exoplayer.audio.k_2
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.q_2
import androidx.media3.exoplayer.video.g_2
import d5.o4_2
import j5.b_2
import r5.h_2

class RendererFactory(
    private val context: Context,
    private val audioSink: AudioSink
) : o4_2 {

    override fun b(
        eventHandler: Handler,
        videoRendererEventListener: g_2,
        audioRendererEventListener: c_2,
        textRendererOutput: h_2,
        metadataRendererOutput: b_2
    ): Array<q_2> {
        val videoRenderer = androidx.media3.exoplayer.video.c_2.d_2(context)
            .y(androidx.media3.exoplayer.mediacodec.h_2.a)
            .v(eventHandler)
            .w(videoRendererEventListener)
            .x(0)
            .n()
        val audioRenderer = k_2(
            context,
            androidx.media3.exoplayer.mediacodec.h_2.a,
            eventHandler,
            audioRendererEventListener,
            audioSink
        )

        // The builder-made renderer comes first and the one holding the sink comes second. The
        // array is built as MediaCodecRenderer and then cast to the return type.
        return arrayOf<MediaCodecRenderer>(videoRenderer, audioRenderer) as Array<q_2>
    }
}
