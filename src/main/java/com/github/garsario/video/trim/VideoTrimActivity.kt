package com.github.garsario.video.trim

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.lorretec.media.MediaInfo
import com.github.garsario.R
import com.github.garsario.common.MediaResultActivity
import com.github.garsario.common.TaskProgressDialog
import app.ffmpeg.FFmpegVideoCutter
import app.files.FileName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.MediaInfoReader
import app.media4.FileSizeFormatter2
import app.util.ToastHelper

/**
 * Activity for trimming video files.
 *
 * Extends [VideoTrimV1Activity] to provide video trimming functionality
 * with FFmpeg integration and progress tracking.
 */
class VideoTrimActivity : VideoTrimV1Activity() {

    companion object {
        /**
         * Launches the video trim activity with the specified parameters.
         *
         * @param activity The parent Activity.
         * @param videoOutputFolderPath The path to store trimmed videos.
         * @param videoUri The URI of the video to trim.
         * @param startMs Optional start time in milliseconds.
         * @param endMs Optional end time in milliseconds.
         */
        fun start(
            activity: Activity,
            videoOutputFolderPath: String,
            videoUri: Uri,
            startMs: Long = -1L,
            endMs: Long = -1L,
        ) {
            // The "_output_folder" key is read back by readIntentExtras. If it is missing or
            // empty, the activity finishes.
            Intent(
                /* packageContext = */ activity,
                /* cls = */ VideoTrimActivity::class.java
            ).apply {
                putExtra("uri", videoUri)
                putExtra("_output_folder", videoOutputFolderPath)
                putExtra("_start", startMs)
                putExtra("_end", endMs)
                putExtra("_result", false)
            }.also {
                activity.startActivity(it)
            }
        }
    }

    /** Path to the output folder for trimmed videos. */
    private lateinit var videoOutputFolderPath: String

    /** Progress dialog for trimming operation. */
    private var progressDialog: TaskProgressDialog? = null

    /** Media information for the source video. */
    private var mediaInfo: MediaInfo? = null

    /**
     * Starts the video trimming process.
     *
     * Creates a background task to trim the video using FFmpeg,
     * showing progress and handling the result.
     */
    override fun startTrimming() {
        // Media info is read once and reused on later trims of the same activity.
        if (mediaInfo == null)
            mediaInfo = MediaInfoReader.readMediaInfo(this, videoUri())
        //get duration of video file
        val duration = videoMetadata()?.duration ?: 0L
        // A zero or unreadable duration stops here, before any dialog is shown or job started.
        if (duration <= 0) {
            ToastHelper.showToast(
                this,
                getString(R.string.cl_msg_unknown_error)
            )
            return
        }

        val startCutMs = trimRange().start
        val endCutMs = trimRange().end

        // Without a display name, a timestamp name with ".mp4" is used so that an extension is
        // always available.
        val videoFileName = mediaInfo?.displayName
            ?: (FileSizeFormatter2.formatTimestamp(System.currentTimeMillis()) + ".mp4")
        val videoFile = FileName(videoFileName)
        // The output always gets a fresh timestamp name but keeps the source extension, e.g.
        // "clip.mov" becomes "<timestamp>.mov".
        val outputFile = FileSizeFormatter2.formatTimestamp(System.currentTimeMillis()) + "." + videoFile.extension
        progressDialog = TaskProgressDialog(this).setTitle(getString(R.string.cl_processing))
        progressDialog?.show()

        // FFmpeg runs off the main thread. The dialog was shown beforehand on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val result =
                FFmpegVideoCutter().cutVideoRange(
                    context = this@VideoTrimActivity,
                    videoUri = videoUri(),
                    videoOutputFolderPath = videoOutputFolderPath,
                    totalDurationMs = duration,
                    startMs = startCutMs,
                    endMs = endCutMs,
                    outputFilename = outputFile,
                    onProgressChanged = {
                        progressDialog?.setProgress(it.toInt())
                    }
                )
            // Dialog and navigation work must run on the main thread.
            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
                // hasOutput returns false for a null resultUri, so the !! below only runs when a
                // URI is present. With the default useMediaStore=false, success requires a
                // readable positive duration.
                if (result.hasOutput(this@VideoTrimActivity)) {
                    MediaResultActivity.start(
                        activity = this@VideoTrimActivity,
                        mediaUri = result.resultUri!!,
                        mimeType = "video/*"
                    )
                } else {
                    ToastHelper.showToast(
                        /* context = */ this@VideoTrimActivity,
                        /* msg = */ getString(R.string.cl_msg_unknown_error)
                    )
                }
            }
        }
    }

    /**
     * Reads processing parameters from intent
     */
    override fun readIntentExtras() {
        // The base class reads its own extras first.
        super.readIntentExtras()
        val outputFolder = intent?.getStringExtra("_output_folder") ?: ""
        // Returning before assignment leaves the lateinit videoOutputFolderPath unset.
        // startTrimming must not run after this finish().
        if (outputFolder.isEmpty()) {
            finish()
            return
        }
        videoOutputFolderPath = outputFolder
    }
}
