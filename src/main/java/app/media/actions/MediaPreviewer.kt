/*
 * Opens a media item in a viewer chosen by MIME type. Video, audio and image are checked in that
 * order. A type that MimeTypeChecker reports as supported opens an in-app screen, and any other
 * type in those groups is handed to IntentUtils to open outside the app.
 */
package app.media.actions

import android.app.Activity
import android.net.Uri
import app.util.IntentUtils
import com.github.garsario.features.audio.preview.AudioResultPreviewActivity
import com.github.daldeno.preview.ImagePreviewDialogActivity
import com.github.oblenex.preview.SimpleVideoPlayActivity
import mime.MimeTypeChecker
import mime.MimeTypes

object MediaPreviewer {

    fun openPreview(activity: Activity, mimeType: String, mediaUri: Uri) {
        when {
            MimeTypes.isVideo(mimeType) -> {
                if (MimeTypeChecker.isVideoSupported(mimeType)) {
                    SimpleVideoPlayActivity.start(activity, mediaUri)
                } else {
                    IntentUtils.openVideo(activity, mediaUri)
                }
            }

            MimeTypes.isAudio(mimeType) -> {
                if (MimeTypeChecker.isAudioSupported(mimeType)) {
                    AudioResultPreviewActivity.start(activity, mediaUri)
                } else {
                    IntentUtils.openAudio(activity, mediaUri)
                }
            }

            MimeTypes.isImage(mimeType) -> {
                if (MimeTypeChecker.isImageSupported(mimeType)) {
                    ImagePreviewDialogActivity.start(activity, mediaUri)
                } else {
                    IntentUtils.openImage(activity, mediaUri)
                }
            }

            else -> {
                // Types outside all three groups go to a chooser with the raw MIME type.
                IntentUtils.openWithChooser(activity, mediaUri, mimeType)
            }
        }
    }
}
