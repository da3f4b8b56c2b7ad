/*
 * Copies the trailing videoLength bytes of a motion photo into a separate output file. Both entry
 * points seek to file length minus videoLength, then copy in chunks of up to 8192 bytes until
 * videoLength bytes are written or the input ends. An early end leaves a shorter output without
 * any error. The File variant checks videoLength against the file size first. The Uri variant does
 * nothing when openFileDescriptor returns null.
 */
package app.media.motion

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

object MotionPhotoExtractor {
    const val BUFFER_SIZE = 8192

    /**
     * 从 Uri 中提取视频到指定文件
     */
    @Throws(IOException::class)
    fun extractVideoFromUri(
        context: Context,
        motionPhotoUri: Uri,
        videoOutputFile: File,
        videoLength: Long
    ) {
        // The descriptor is opened read-only, and use closes it together with the stream.
        context.contentResolver.openFileDescriptor(motionPhotoUri, "r")?.use { fd ->
            FileInputStream(fd.fileDescriptor).use { fis ->
                val fileLength = fis.channel.size()
                // Example: a 5,000,000-byte file with videoLength 1,200,000 starts copying at
                // offset 3,800,000.
                fis.channel.position(fileLength - videoLength)

                FileOutputStream(videoOutputFile).use { fos ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var bytesRemaining = videoLength

                    while (bytesRemaining > 0) {
                        // Each read asks for at most BUFFER_SIZE bytes or whatever remains, so the
                        // copy never goes past videoLength. With 20,000 bytes remaining, the reads
                        // are 8192, 8192, then 3616.
                        val readLength = fis.read(
                            buffer,
                            0,
                            minOf(BUFFER_SIZE.toLong(), bytesRemaining).toInt()
                        )
                        // A value of -1 means end of stream. The loop stops and the output is
                        // shorter than videoLength.
                        if (readLength == -1) break
                        fos.write(buffer, 0, readLength)
                        bytesRemaining -= readLength
                    }
                }
            }
        }
    }

    /**
     * 从 File 中提取视频到指定文件
     */
    @Throws(IOException::class)
    fun extractVideoFromFile(motionPhotoFile: File, videoOutputFile: File, videoLength: Long) {
        // Together with the next check, this keeps the seek offset within 0 to fileLength - 1. Any
        // other value throws IllegalArgumentException before the output file is created.
        require(videoLength > 0) { "videoLength must be greater than 0" }

        RandomAccessFile(motionPhotoFile, "r").use { raf ->
            val fileLength = raf.length()
            require(videoLength <= fileLength) {
                "videoLength($videoLength) exceeds file length($fileLength)"
            }

            // 定位到视频开始位置
            raf.seek(fileLength - videoLength)

            FileOutputStream(videoOutputFile).use { fos ->
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesRemaining = videoLength

                while (bytesRemaining > 0) {
                    val readLength = raf.read(
                        buffer,
                        0,
                        minOf(BUFFER_SIZE.toLong(), bytesRemaining).toInt()
                    )
                    if (readLength == -1) break
                    fos.write(buffer, 0, readLength)
                    bytesRemaining -= readLength
                }
                fos.flush()
            }
        }
    }
}
