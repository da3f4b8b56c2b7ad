/*
 * Picks and holds the command builder that matches a compression profile. start wraps the Uri,
 * codec info and media info in a VideoSource and creates one of four builders according to the
 * profile subtype. commandBuilder reads as null and isTwoPass as false until start has run, so
 * callers must call start first.
 */
package video.command

import android.content.Context
import android.net.Uri
import com.lorretec.media.MediaInfo
import com.github.calranix.video.VideoCodecInfo
import com.video.compress.model.VideoSource
import compress.profile.CompressProfile

class CompressCommand(
    val compressConfigs: CompressProfile,
    val mediaInfo: MediaInfo,
    val codecInfo: VideoCodecInfo?,
) {

    /**
     * This flag is public and settable; setting it back to false hides the builder again through
     * the commandBuilder getter.
     */
    var started = false

    var commandBuilder: CommandBuilder? = null
        private set
        get() = if (started) field else null

    fun start(context: Context, inputVideoUri: Uri, outputPath: String) {
        val videoSource = VideoSource(inputVideoUri, codecInfo, mediaInfo)
        commandBuilder = when (compressConfigs) {
            is CompressProfile.QuickCompressProfile ->
                PresetCommandBuilder(context, videoSource, outputPath, compressConfigs)
            is CompressProfile.ResolutionCompressProfile ->
                TargetResolutionCommandBuilder(context, videoSource, outputPath, compressConfigs)
            is CompressProfile.FileSizeCompressProfile ->
                TargetFileSizeCommandBuilder(context, videoSource, outputPath, compressConfigs)
            is CompressProfile.CustomCompressProfile ->
                CustomCommandBuilder(context, videoSource, outputPath, compressConfigs)
        }
        started = true
    }

    val isTwoPass: Boolean
        get() = commandBuilder is TwoPassCommandBuilder

    companion object {
        const val tag = "CompressCommand"

        const val skipValue = "skip"
    }
}
