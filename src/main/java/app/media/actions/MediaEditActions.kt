/*
 * Collects media editing entry points as one-line forwards. Each function passes its activity,
 * source and output folder to the start method of a dedicated screen, or to ActivityLauncher for
 * the home screen. Nothing here keeps state other than the enabled flag, which none of these
 * functions reads.
 */
package app.media.actions

import android.app.Activity
import android.net.Uri
import app.core.PlatformManager
import app.util.ActivityLauncher
import com.lorretec.media.MediaStoreItem
import com.github.garsario.audio.MultiPelroLinActivity
import com.github.garsario.audio.PelroLinActivity
import com.github.garsario.features.video.crop.VideoCropActivity
import com.github.garsario.video.trim.v2.VideoTrimV2Activity

object MediaEditActions {

    var enabled = false

    fun openHome(activity: Activity) {
        // The home activity class comes from PlatformManager.requireConfig at call time.
        val homeActivityClass = PlatformManager.requireConfig.getActivityClass()
        ActivityLauncher.launch(activity, homeActivityClass)
    }    

    fun cropVideo(
        activity: Activity,
        mediaUri: Uri,
        videoOutputFolderPath: String, overwrite:Boolean = false) {
        // overwrite defaults to false when callers omit it.
        VideoCropActivity.start(
            activity,
            mediaUri,
            videoOutputFolderPath, overwrite
        )
    }

    fun extractAudio(
        activity: Activity,
        videoUri: Uri,
        audioFolderPath: String
    ) {
        // Passes PelroLinActivity's own class and null as the last two arguments to its start
        // method.
        PelroLinActivity.start(
            activity,
            videoUri,
            audioFolderPath, PelroLinActivity::class.java, null
        )
    }

    fun extractAudioBatch(
        activity: Activity,
        mediaItems: ArrayList<MediaStoreItem>,
        audioFolderPath: String
    ) {
        MultiPelroLinActivity.start(
            activity, mediaItems, 
            audioFolderPath
        )
    }

    fun trimVideo(
        activity: Activity,
        videoUri: Uri,
        videoOutputFolderPath: String
    ) {
        VideoTrimV2Activity.start(
            activity,
            videoUri,
            videoOutputFolderPath
        )
    }
}
