/*
 * Manages an "ffmpeg" folder inside the app cache directory: getFfmpegDir creates it on first use,
 * and clearCache empties its contents.
 */
package media.ffmpeg2

import android.content.Context
import app.files.CacheFiles
import java.io.File

object FfmpegCache {
    fun clearCache(context: Context) {
        CacheFiles.clearDirectoryContents(File(context.cacheDir, "ffmpeg"))
    }

    fun getFfmpegDir(context: Context): File {
        val dir = File(context.cacheDir, "ffmpeg")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return dir
    }
}
