/*
 * formatSeconds prints milliseconds as seconds with three decimals using US symbols, and isSuccess
 * passes its argument to ReturnCode.isSuccess.
 */
package app.ffmpeg

import com.arthenica.ffmpegkit.ReturnCode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object FFmpegUtils2 {
    fun formatSeconds(milliseconds: Long): String {
        // Zero gives "0" rather than "0.000"; 1500 gives "1.500".
        if (milliseconds == 0L) {
            return "0"
        }
        val seconds = milliseconds / 1000.toFloat()
        return DecimalFormat("0.000", DecimalFormatSymbols(Locale.US)).format(seconds)
    }

    /**
     * This is the same ReturnCode.isSuccess check that runFFmpegTask treats as success.
     */
    fun isSuccess(returnCode: ReturnCode): Boolean {
        return ReturnCode.isSuccess(returnCode)
    }
}
