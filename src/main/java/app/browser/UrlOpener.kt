/*
 * Opens a web address: openUrl parses it, tries openCustomTab first and, if that returns false,
 * starts a plain ACTION_VIEW intent. Both paths add FLAG_ACTIVITY_NEW_TASK when the context is not
 * an Activity, because starting an activity from a non-Activity context requires a new task. Each
 * path catches any exception, prints it and returns false, so callers get a boolean instead of a
 * thrown error.
 */
package app.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import s.f_2

object UrlOpener {

    fun openCustomTab(context: Context, uri: Uri, useChrome: Boolean, showTitle: Boolean = false): Boolean {
        try {
            val intent = f_2.i_2()
                .O(showTitle)
                .T(true)
                .d()


            // Pins the launch to the Chrome package; if launching then fails, the exception is
            // caught below and the method returns false.
            if (useChrome) {
                intent.a.setPackage("com.android.chrome")
            }

            // If context is not an Activity, add FLAG_ACTIVITY_NEW_TASK
            if (context !is Activity) {
                intent.a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.t(context, uri)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun openUrl(context: Context, url: String, showTitle: Boolean = false): Boolean {
        // A blank string returns false without any launch attempt.
        if (url.isBlank()) return false

        try {
            val uri = Uri.parse(url)

            // 1. Try Custom Tabs first
            if (openCustomTab(context, uri, useChrome = false, showTitle = showTitle)) {
                return true
            }

            // 2. Fallback to standard intent
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If no app can handle the URI, the exception thrown here is caught and the method
            // returns false.
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

}
