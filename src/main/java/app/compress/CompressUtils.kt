package app.compress

import android.content.Context
import com.video.compress.model.constants.Preset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Choices offered by the compress screens.
 */
object CompressUtils {

    /** Recommended short sides, the "NP" entries of the resolution dialog. */
    @JvmField
    val resolutions: IntArray = intArrayOf(1080, 720, 540, 480, 360, 240)

    @JvmStatic
    fun getDefaultResolution(): Int = 720

    @JvmStatic
    fun getDefaultPixels(): Int = 1280

    /** Attachment limits of common mail and chat services, in MB. */
    @JvmStatic
    fun getCompressEmails(context: Context?): Array<SizeDescription> = arrayOf(
        SizeDescription(8, "Discord"),
        SizeDescription(16, "WhatsApp"),
        SizeDescription(20, "Outlook"),
        SizeDescription(25, "Gmail")
    )

    @JvmStatic
    fun presets(): Array<Preset> = Preset.values()

    @JvmStatic
    fun crfValues(): MutableList<Int?> = (18..28).toMutableList()

    @JvmStatic
    fun fpsValues(): FloatArray = floatArrayOf(15f, 24f, 25f, 30f, 60f)

    @JvmStatic
    fun formatTimestamp(millis: Long): String =
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date(millis))
}
