package app.media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import com.lorretec.media.MediaInfo
import java.io.FileNotFoundException
import mime.MimeTypes

/**
 * A generic manager class for handling operations related to media metadata.
 *
 * This class extracts and processes video and audio metadata (e.g., resolution,
 * duration, MIME type, etc.).
 *
 */
public object VideoMetadataManager {

    public const val TAG = "VideoMetadataManager"

    /**
     * Fetches metadata from an audio source using MediaMetadataRetriever and updates
     * the provided MediaInfo object.
     *
     * @param context The application context.
     * @param uri The URI of the audio file (can be content:// or file://).
     * @param mediaInfo The MediaInfo object to update with the retrieved metadata.
     */
    @JvmStatic
    public fun copyMetadata(
        context: Context,
        uri: Uri,
        mediaInfo: MediaInfo
    ) {
        // Only duration and mimeType are written, and width, height and rotation are untouched. A
        // failed read or a zero duration leaves mediaInfo unchanged.
        val metadata = getAudioMetadata(context, uri)
        metadata?.let {
            // Copy duration
            mediaInfo.duration = it.duration
            // Copy mimeType if not already set
            if (mediaInfo.mimeType.isEmpty() && it.mimeType.isNotEmpty()) {
                mediaInfo.mimeType = it.mimeType
            }
        }
    }

    /**
     * Updates the provided MediaInfo object with metadata chosen by its MIME type.
     *
     * Video MIME types use the video metadata and audio MIME types the audio metadata.
     * Otherwise video metadata is tried first and audio metadata is the fallback.
     *
     * @param context The application context.
     * @param uri The URI of the media file (can be content:// or file://).
     * @param mediaInfo The MediaInfo object to update with the retrieved metadata.
     */
    @JvmStatic
    public fun copyMediaMetadata(
        context: Context,
        uri: Uri,
        mediaInfo: MediaInfo
    ) {
        // The MIME type already on mediaInfo chooses the path. An empty or unrecognised type falls
        // through to probing.
        val mimeType = mediaInfo.mimeType
        if (MimeTypes.isVideo(mimeType)) {
            copyVideoMetadata(context, uri, mediaInfo)
            return
        }
        if (MimeTypes.isAudio(mimeType)) {
            copyMetadata(context, uri, mediaInfo)
            return
        }
        // Video is probed first because getAudioMetadata accepts any source with a positive
        // duration, which includes video files. getVideoMetadata also needs width and height, so
        // an audio-only source yields null here and reaches the audio probe.
        val videoMetadata = getVideoMetadata(context, uri)
        if (videoMetadata != null) {
            mediaInfo.width = videoMetadata.width
            mediaInfo.height = videoMetadata.height
            mediaInfo.rotate = videoMetadata.rotate
            mediaInfo.duration = videoMetadata.duration
            // A MIME type already set is never overwritten. An empty extracted type is ignored.
            if (mediaInfo.mimeType.isEmpty() && videoMetadata.mimeType.isNotEmpty()) {
                mediaInfo.mimeType = videoMetadata.mimeType
            }
            return
        }
        val audioMetadata = getAudioMetadata(context, uri)
        if (audioMetadata != null) {
            mediaInfo.duration = audioMetadata.duration
            if (mediaInfo.mimeType.isEmpty() && audioMetadata.mimeType.isNotEmpty()) {
                mediaInfo.mimeType = audioMetadata.mimeType
            }
        }
    }

    /**
     * Fetches metadata from a video source using MediaMetadataRetriever and updates
     * the provided MediaInfo object.
     *
     * @param context The application context.
     * @param uri The URI of the video file (can be content:// or file://).
     * @param mediaInfo The MediaInfo object to update with the retrieved metadata.
     */
    @JvmStatic
    public fun copyVideoMetadata(
        context: Context,
        uri: Uri,
        mediaInfo: MediaInfo
    ) {
        // When extraction fails, mediaInfo is left completely unchanged.
        val metadata = getVideoMetadata(context, uri)
        metadata?.let {
            // Copy video specific metadata
            mediaInfo.width = it.width
            mediaInfo.height = it.height
            mediaInfo.rotate = it.rotate
            // Copy common metadata
            mediaInfo.duration = it.duration
            // Copy mimeType if not already set
            if (mediaInfo.mimeType.isEmpty() && it.mimeType.isNotEmpty()) {
                mediaInfo.mimeType = it.mimeType
            }
        }
    }

    /**
     * Gets the duration of an audio source.
     *
     * @param context The application context.
     * @param uri The URI of the audio file (can be content:// or file://).
     * @return The audio duration in milliseconds.
     */
    @JvmStatic
    public fun getAudioDuration(context: Context, uri: Uri): Long {
        // Zero means both "no duration" and "failure". Missing, non-numeric or thrown results all
        // return 0L.
        val retriever = MediaMetadataRetriever()
        return try {
            setDataSource(context, retriever, uri)
            val duration = retriever.extractLong(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration ?: 0L
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get audio duration for uri=$uri", error)
            0L
        } finally {
            release(retriever)
        }
    }

    /**
     * Gets the metadata of an audio source without requiring a MediaInfo object.
     *
     * @param context The application context.
     * @param uri The URI of the audio file (can be content:// or file://).
     * @return MediaInfo object containing audio metadata, or null if extraction fails.
     */
    @JvmStatic
    public fun getAudioMetadata(context: Context, uri: Uri): MediaInfo? {
        // Each call creates its own retriever, and the finally block releases it on every path,
        // including the early return.
        val retriever = MediaMetadataRetriever()
        try {
            setDataSource(context, retriever, uri)

            // Extract audio properties
            val duration = retriever.extractLong(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: 0L
            val mimeType = retriever.extractString(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""

            // Validate extracted metadata
            if (duration > 0) {
                val mediaInfo = MediaInfo().apply {
                    this.duration = duration
                    this.mimeType = mimeType
                }
                return mediaInfo
            } else {
                Log.w(TAG, "Invalid audio metadata: duration=$duration")
            }
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get audio metadata for uri=$uri", error)
        } finally {
            release(retriever)
        }
        return null
    }

    /**
     * Retrieves metadata from a video source using MediaMetadataRetriever and returns
     * it as a new MediaInfo object.
     *
     * @param context The application context.
     * @param uri The URI of the video file (can be content:// or file://).
     * @return MediaInfo object containing full video metadata, or null if extraction fails.
     */
    @JvmStatic
    public fun getFullVideoMetadata(context: Context, uri: Uri): MediaInfo? {
        val retriever = MediaMetadataRetriever()
        try {
            setDataSource(context, retriever, uri)

            // Extract video dimensions
            val width = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            // Rotation defaults to 0 when absent, but width and height stay nullable so that their
            // absence fails validation.
            val rotation = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: 0

            // Extract duration
            val duration = retriever.extractLong(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: 0L

            // Extract MIME type
            val mimeType = retriever.extractString(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""

            // Extract additional useful metadata for completeness
            val bitrate = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val captureFrameRate = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)

            // Validate extracted metadata
            if (width != null && height != null && duration > 0) {
                val mediaInfo = MediaInfo().apply {
                    this.width = width
                    this.height = height
                    this.rotate = rotation
                    this.duration = duration
                    this.mimeType = mimeType
                }

                return mediaInfo
            } else {
                Log.w(
                    TAG,
                    "Invalid video metadata: width=$width, height=$height, duration=$duration"
                )
            }
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get full video metadata for uri=$uri", error)
        } finally {
            release(retriever)
        }
        return null
    }

    /**
     * Gets the duration of a media source (video or audio).
     *
     * @param context The application context.
     * @param uri The URI of the media file (can be content:// or file://).
     * @return The media duration in milliseconds.
     */
    @JvmStatic
    public fun getMediaDuration(context: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            setDataSource(context, retriever, uri)
            // This reads the same key as the audio and video variants, and does not check which
            // kind of media the source holds.
            val duration = retriever.extractLong(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration ?: 0L
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get media duration for uri=$uri", error)
            0L
        } finally {
            release(retriever)
        }
    }

    /**
     * Gets the MIME type of a media source (video or audio).
     *
     * @param context The application context.
     * @param uri The URI of the media file (can be content:// or file://).
     * @return The MIME type string (e.g., "video/mp4", "audio/mp3"), or empty string if extraction fails.
     */
    @JvmStatic
    public fun getMimeType(context: Context, uri: Uri): String {
        val retriever = MediaMetadataRetriever()
        try {
            setDataSource(context, retriever, uri)
            // The finally block releases the retriever before this value reaches the caller.
            return retriever.extractString(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get mimeType for uri=$uri", error)
        } finally {
            release(retriever)
        }
        return ""
    }

    /**
     * Gets the duration of a video source.
     *
     * @param context The application context.
     * @param uri The URI of the video file (can be content:// or file://).
     * @return The video duration in milliseconds.
     */
    @JvmStatic
    public fun getVideoDuration(context: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            setDataSource(context, retriever, uri)
            val duration = retriever.extractLong(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration ?: 0L
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get video duration for uri=$uri", error)
            0L
        } finally {
            release(retriever)
        }
    }

    /**
     * Gets the metadata of a video source without requiring a MediaInfo object.
     *
     * @param context The application context.
     * @param uri The URI of the video file (can be content:// or file://).
     * @return MediaInfo object containing video metadata, or null if extraction fails.
     */
    @JvmStatic
    public fun getVideoMetadata(context: Context, uri: Uri): MediaInfo? {
        val retriever = MediaMetadataRetriever()
        try {
            setDataSource(context, retriever, uri)

            // Extract video properties
            val width = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val rotation = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: 0
            val duration = retriever.extractLong(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: 0L
            val mimeType = retriever.extractString(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""

            // Validate extracted metadata
            if (width != null && height != null && duration > 0) {
                val mediaInfo = MediaInfo().apply {
                    this.width = width
                    this.height = height
                    this.rotate = rotation
                    this.duration = duration
                    this.mimeType = mimeType
                }
                return mediaInfo
            } else {
                Log.w(
                    TAG,
                    "Invalid video metadata: width=$width, height=$height, duration=$duration"
                )
            }
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get video metadata for uri=$uri", error)
        } finally {
            release(retriever)
        }
        return null
    }

    /**
     * Gets the resolution (width and height) of a video source.
     *
     * @param context The application context.
     * @param uri The URI of the video file (can be content:// or file://).
     * @return Pair of (width, height) or null if extraction fails.
     */
    @JvmStatic
    public fun getVideoResolution(context: Context, uri: Uri): Pair<Int, Int>? {
        val retriever = MediaMetadataRetriever()
        try {
            setDataSource(context, retriever, uri)

            val width = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

            // Only presence is checked here, so a zero width or height is still returned.
            return if (width != null && height != null) {
                Pair(width, height)
            } else {
                null
            }
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get video resolution for uri=$uri", error)
        } finally {
            release(retriever)
        }
        return null
    }

    /**
     * Gets the rotation angle of a video source.
     *
     * @param context The application context.
     * @param uri The URI of the video file (can be content:// or file://).
     * @return The rotation angle in degrees, or 0 if extraction fails.
     */
    @JvmStatic
    public fun getVideoRotation(context: Context, uri: Uri): Int {
        val retriever = MediaMetadataRetriever()
        try {
            setDataSource(context, retriever, uri)
            // The value is in degrees, and 0 is returned both when the key is absent and when
            // extraction fails.
            return retriever.extractInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: 0
        } catch (error: Exception) {
            Log.w(TAG, "Failed to get video rotation for uri=$uri", error)
        } finally {
            release(retriever)
        }
        return 0
    }

    /**
     * Checks if a file is an audio file.
     *
     * @param context The application context.
     * @param uri The URI of the file (can be content:// or file://).
     * @return True if the file is an audio file, false otherwise.
     */
    @JvmStatic
    public fun isAudioFile(context: Context, uri: Uri): Boolean {
        // A source passes when it has a positive duration and no video dimensions.
        return getAudioDuration(context, uri) > 0 && getVideoResolution(context, uri) == null
    }

    /**
     * Quick check if a video source has valid metadata.
     *
     * @param context The application context.
     * @param uri The URI of the video file (can be content:// or file://).
     * @return True if the video has valid metadata, false otherwise.
     */
    @JvmStatic
    public fun hasValidVideoMetadata(context: Context, uri: Uri): Boolean {
        val metadata = getVideoMetadata(context, uri)
        // This adds a positive-size check on top of getVideoMetadata, which only requires the
        // dimensions to be present.
        return metadata != null && metadata.width > 0 && metadata.height > 0 && metadata.duration > 0
    }

    // region Helpers for MediaMetadataRetriever
    /**
     * Extension function to safely extract metadata key and parse it to Int.
     */
    public fun MediaMetadataRetriever.extractInt(key: Int): Int? {
        // Non-numeric metadata text yields null instead of throwing.
        return extractMetadata(key)?.toIntOrNull()
    }

    /**
     * Extension function to safely extract metadata key and parse it to Long.
     */
    public fun MediaMetadataRetriever.extractLong(key: Int): Long? {
        return extractMetadata(key)?.toLongOrNull()
    }

    /**
     * Extension function to safely extract metadata key as a String.
     */
    public fun MediaMetadataRetriever.extractString(key: Int): String? {
        return extractMetadata(key)
    }

    /**
     * Helper function to extract file path from URI.
     */
    public fun getFilePath(uri: Uri): String? {
        // Only file: URIs have a path here. content: and other schemes return null.
        return if ("file" == uri.scheme) {
            uri.path
        } else {
            null
        }
    }

    /**
     * Helper function to safely release the MediaMetadataRetriever instance.
     */
    public fun release(retriever: MediaMetadataRetriever) {
        // Release errors are only logged. That way a failure inside finally cannot replace the
        // caller's return value or pending exception.
        try {
            retriever.release()
        } catch (e: Exception) {
            Log.w(TAG, "Failed to release MediaMetadataRetriever", e)
        }
    }

    /**
     * Set data source for MediaMetadataRetriever with fallback mechanism
     */
    @Throws(FileNotFoundException::class)
    public fun setDataSource(
        context: Context,
        retriever: MediaMetadataRetriever,
        uri: Uri
    ) {
        try {
            // If the first attempt fails, it is logged and a read-only file descriptor is tried.
            // Only the fallback's error reaches the caller.
            retriever.setDataSource(context, uri)
        } catch (e: Exception) {
            Log.w(TAG, "setDataSource with context+uri failed, try fallback fd", e)
            // 如果直接使用 context+uri 失败，尝试使用 FileDescriptor
            try {
                // A null descriptor is turned into FileNotFoundException, so the fallback always
                // either succeeds or throws.
                val fd = context.contentResolver.openFileDescriptor(uri, "r")
                    ?: throw FileNotFoundException("OpenFileDescriptor is null for Uri: $uri")
                // The descriptor is closed as soon as setDataSource returns. The retriever must
                // not depend on it staying open afterwards.
                fd.use {
                    retriever.setDataSource(it.fileDescriptor)
                }
            } catch (fallbackError: Exception) {
                Log.e(TAG, "setDataSource fallback with fileDescriptor failed", fallbackError)
                throw fallbackError
            }
        }
    }
    // endregion
}
