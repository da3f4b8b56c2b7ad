/*
 * Builds and launches Intents for three jobs: opening an app's system details page, viewing a Uri
 * through an app chooser, and picking content with ACTION_GET_CONTENT. The openX and pickX methods
 * only fix a MIME type and delegate to openWithChooser or pickContent. Picked results come back to
 * the activity's onActivityResult under the given requestCode.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils

/**
 * Various Intent
 */
object IntentUtils {
    fun createAppSettingsIntent(packageName: String): Intent {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with the package name as the scheme-specific part produces a Uri of
        // the form package:<name>, which the settings screen reads to choose the app.
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        return intent
    }

    /**
     * Passes an empty chooser title, so the system supplies its own.
     */
    fun openAudio(activity: Activity, uri: Uri?): Boolean {
        return openWithChooser(activity, uri, "audio/*", "")
    }

    fun openGif(activity: Activity, uri: Uri?): Boolean {
        return openWithChooser(activity, uri, "image/gif", "")
    }

    fun openImage(activity: Activity, uri: Uri?): Boolean {
        return openWithChooser(activity, uri, "image/*", "")
    }

    fun openVideo(activity: Activity, uri: Uri?): Boolean {
        return openWithChooser(activity, uri, "video/*", "")
    }

    /**
     * Use system app to open the corresponding file
     *
     * @param activity     Context
     * @param uri            File Uri
     * @param mimeType    The MIME type of the opened file. If empty, all applications will be viewed
     * @param chooserTitle Selector title
     */
    @JvmOverloads
    fun openWithChooser(
        activity: Activity?, uri: Uri?, mimeType: String?,
        chooserTitle: String? = ""
    ): Boolean {
        var mimeType = mimeType
        if (activity == null || uri == null) {
            return false
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "*/*"
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, mimeType)
        // Grants the chosen app read access to the Uri, which matters for content Uris that app
        // could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Any exception, such as no matching activity, is printed and turned into false. A true
        // result only means the chooser was started, not that the file was opened.
        try {
            activity.startActivity(Intent.createChooser(intent, chooserTitle))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun pickAudio(activity: Activity, requestCode: Int, allowMultiple: Boolean = false) {
        pickContent(activity, "audio/*", requestCode, allowMultiple)
    }

    fun pickImage(activity: Activity, requestCode: Int, allowMultiple: Boolean = false) {
        pickContent(activity, "image/*", requestCode, allowMultiple)
    }

    fun pickVideo(activity: Activity, requestCode: Int, allowMultiple: Boolean = false) {
        pickContent(activity, "video/*", requestCode, allowMultiple)
    }

    fun pickContent(
        activity: Activity,
        mimeType: String,
        requestCode: Int,
        allowMultiple: Boolean = false
    ) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType(mimeType)
        // The extra is added only when multiple selection is requested; without it the picker
        // returns a single item.
        if (allowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // CATEGORY_OPENABLE limits results to Uris that can be opened as streams. Unlike
        // openWithChooser, this method has no try block, so a failure to start the picker
        // propagates to the caller.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, requestCode)
    }
}
