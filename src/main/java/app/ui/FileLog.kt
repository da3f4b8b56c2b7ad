package app.ui

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Log lines that also go to a file, so a failed compression can be looked at afterwards.
 * The file is "file_log.txt" in java.io.tmpdir, which Android sets to the app's cache directory.
 * When it grows past 1 MB it is started again.
 */
object FileLog {
    private const val TAG = "FileLog"
    private const val MAX_SIZE = 1024L * 1024L

    val logFile: File get() = File(System.getProperty("java.io.tmpdir") ?: ".", "file_log.txt")

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
        append("I", msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
        append("E", msg)
    }

    @Synchronized
    private fun append(level: String, msg: String) {
        try {
            val file = logFile
            if (file.length() > MAX_SIZE) file.delete()
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            file.appendText("$time $level $msg\n")
        } catch (e: Exception) {
            Log.w(TAG, "write log file failed: ${e.message}")
        }
    }
}
