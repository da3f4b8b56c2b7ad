package wave

import android.content.Context
import android.net.Uri
import com.github.garsario.common.widget.WaveformLoader
import com.lorretec.media.MediaInfo
import java.io.File

/** Peaks 0..1 of an audio file, one per 100 ms (at least 100), as WaveformLoader reads them. */
class AudioWaveData(val samples: FloatArray) {
    val sampleCount get() = samples.size

    companion object {
        suspend fun fromFile(context: Context, file: File, info: MediaInfo): AudioWaveData? =
            WaveformLoader().loadWaveformData(context, Uri.fromFile(file), maxOf(100, (info.duration / 100).toInt()))
                .takeIf { it.isNotEmpty() }?.let { AudioWaveData(it) }
    }
}
