/*
 * Stateless helpers that turn numbers, times and file names into display strings. They cover fixed
 * and trimmed decimals, date and time text that follows the Context's locale settings, file sizes,
 * a timestamp for the current moment, and stripping an extension. No function keeps state in the
 * object.
 */
package app.ui

import android.content.Context
import android.text.format.DateFormat
import android.text.format.Formatter
import app.media4.FileSizeFormatter2
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FormatUtils {

    /**
     * Fields run from year down to second with zero padding, so for four-digit years these strings
     * sort in time order.
     */
    const val DATE_TIME_PATTERN = "yyyyMMdd_HHmmss"
    const val DATE_PATTERN = "yyyyMMdd"

    /**
     * The fixed-decimal helpers use Locale.US, so they always print '.' and keep trailing zeros
     * (3.1 with 2 decimals gives "3.10"). The Max variants use DecimalFormat in the default
     * locale, which drops trailing zeros and may print a comma.
     */
    @JvmStatic
    fun formatFileSize2(size: Long): String = FileSizeFormatter2.format(size)

    /**
     * 双精度：保留 2位小数
     */
    fun Double.formatDouble2(): String = formatDouble(2)

    /**
     * 双精度：保留 3位小数
     */
    fun Double.formatDouble3(): String = formatDouble(3)

    /**
     * 双精度：保留N位小数
     */
    fun Double.formatDouble(decimals: Int): String =
        String.format(Locale.US, "%.${decimals}f", this)

    /**
     * 单精度：保留 2位小数
     */
    fun Float.formatFloat2(): String = formatFloat(2)

    /**
     * 单精度：保留 3位小数
     */
    fun Float.formatFloat3(): String = formatFloat(3)

    /**
     * 单精度：保留N位小数
     */
    fun Float.formatFloat(decimals: Int): String =
        String.format(Locale.US, "%.${decimals}f", this)

    fun formatDate(context: Context, millis: Long): String =
        DateFormat.getDateFormat(context).format(Date(millis))

    /**
     * String 对象将去掉末尾的扩展名
     */
    fun stripExtension(displayName: String): String {
        if (!displayName.isBlank()) {
            val idx = displayName.lastIndexOf('.')
            // Requiring idx > 0 keeps a leading-dot name such as ".nomedia" whole. "a.b.txt"
            // becomes "a.b", and a name with no dot is returned unchanged.
            if (idx > 0) return displayName.substring(0, idx)
        }
        return displayName
    }

    /**
     * 双精度：保留 1位小数
     */
    fun Double.formatDoubleMax1(): String = DecimalFormat("0.#").format(this)

    /**
     * 双精度：保留 2位小数
     */
    fun Double.formatDoubleMax2(): String = DecimalFormat("0.##").format(this)

    /**
     * 双精度：保留 3位小数
     */
    fun Double.formatDoubleMax3(): String = DecimalFormat("0.###").format(this)

    @Deprecated(
        message = "对于安卓O为区分，会以1024或1000为基准进行计算"
    )
    fun formatFileSizeLegacy(context: Context, fileBytes: Long): String {
        return Formatter.formatFileSize(context, fileBytes)
    }

    /**
     * 单精度：保留 1位小数
     */
    fun Float.formatFloatMax1(): String = DecimalFormat("0.#").format(this)

    /**
     * 单精度：保留 2位小数
     */
    fun Float.formatFloatMax2(): String = DecimalFormat("0.##").format(this)

    /**
     * 格式化今天的时间
     */
    fun formatNow(formatStr: String = DATE_TIME_PATTERN): String =
        SimpleDateFormat(formatStr, Locale.getDefault()).format(Date())

    fun formatTime(context: Context, millis: Long): String = DateFormat.getTimeFormat(context).format(Date(millis))
}
