@file:Suppress("DEPRECATION")

package app.media4

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.annotation.RequiresApi

object MediaDeleter {

    const val TAG = "MediaUtils"

    fun deleteMedia(
        context: Context,
        targetUri: Uri,
        launcher: ActivityResultLauncher<IntentSenderRequest>? = null,
        onComplete: ((success: Boolean, deleteUri: Uri, errorMessage: String) -> Unit)? = null
    ) {

        // Document URIs are checked first and return before the media prefix test is reached.
        if (DocumentsContract.isDocumentUri(context, targetUri)) {
            val canDelete = canDeleteDocument(context, targetUri)
            onComplete?.invoke(canDelete, targetUri, "")
            return
        }

        val uriString = targetUri.toString();
        // The media provider is matched by a plain string prefix; other content or file URIs fall
        // through to the failure callback.
        if  (uriString.startsWith("content://media/")) {
            deleteViaResolver(context, targetUri, launcher, onComplete)
            return
        }

        onComplete?.invoke(false, targetUri, "unknown file type")
    }

    fun canDeleteDocument(
        context: Context,
        documentUri: Uri
    ):Boolean {
        return false;
        
    }

    fun deleteViaResolver(
        context: Context,
        targetUri: Uri,
        launcher: ActivityResultLauncher<IntentSenderRequest>?,
        onComplete: ((success: Boolean, deleteUri: Uri, errorMessage: String) -> Unit)?
    ) {

        try {
            // Success means at least one row was removed. A count of 0 reports false with an empty
            // message.
            val deleted = context.contentResolver.delete(targetUri, null, null) > 0
            onComplete?.invoke(deleted, targetUri, "")
            return
        }

        catch (securityException: SecurityException) {

            // RecoverableSecurityException is handled only on API 29 exactly. On 30 and later, any
            // SecurityException leads to a delete request instead, and below 29 the failure is
            // reported as missing permission.
            if (Build.VERSION.SDK_INT == 29 && securityException is RecoverableSecurityException) {
                requestRecoverableDelete(context, securityException, launcher, targetUri, onComplete)
            }

            else if (Build.VERSION.SDK_INT >= 30) {
                requestMediaDelete(context, targetUri, launcher, onComplete)
            }

            else {
                onComplete?.invoke(false, targetUri, "missing permission")
            }
        }

        catch (exception: Exception) {
            exception.printStackTrace()
            onComplete?.invoke(false, targetUri, exception.message ?: "")
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun requestMediaDelete(
        context: Context,
        targetUri: Uri,
        launcher: ActivityResultLauncher<IntentSenderRequest>?,
        onComplete: ((success: Boolean, deleteUri: Uri, errorMessage: String) -> Unit)?
    ) {

        val request = MediaStore.createDeleteRequest(context.contentResolver, listOf(targetUri))

        val isActivity = context is Activity

        // A supplied launcher is preferred. Without one, the activity's own
        // startIntentSenderForResult is used, and a context that is not an activity cannot show
        // the consent dialog, so the call fails.
        if (isActivity && launcher != null) {
            launcher.launch(IntentSenderRequest.Builder(request).build())
        }
        else if (isActivity) {
            (context as Activity).startIntentSenderForResult(request.intentSender, 1001, null, 0, 0, 0)
        }
        else {
            onComplete?.invoke(false, targetUri, "no context(2)")
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun requestRecoverableDelete(
        context: Context,
        securityException: RecoverableSecurityException,
        launcher: ActivityResultLauncher<IntentSenderRequest>?,
        targetUri: Uri,
        onComplete: ((success: Boolean, deleteUri: Uri, errorMessage: String) -> Unit)?
    ) {

        // The system-supplied user action carries the intent sender that asks the user to allow
        // changing this item.
        val intentSender = securityException.userAction.actionIntent.intentSender
        val isActivity = context is Activity

        if (isActivity && launcher != null) {
            launcher.launch(IntentSenderRequest.Builder(intentSender).build())
        }
        else if (isActivity) {
            (context as Activity).startIntentSenderForResult(intentSender, 1001, null, 0, 0, 0)
        }
        else {
            onComplete?.invoke(false, targetUri, "no context(1)")
        }
    }
}
