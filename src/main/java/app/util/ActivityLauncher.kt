package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts screens and other apps.
 */
object ActivityLauncher {

    /** The app's version name, or an empty string when the package can't be read. */
    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun launch(context: Context, cls: Class<out Activity>) {
        context.startActivity(Intent(context, cls))
    }

    /** Starts the installed app with the given package name; nothing happens when it has no launcher entry. */
    @JvmStatic
    fun launch(context: Context, packageName: String) {
        context.packageManager.getLaunchIntentForPackage(packageName)?.let { context.startActivity(it) }
    }

    /** Opens the url in the system browser; false when no app can. */
    @JvmStatic
    fun openBrowser(activity: Activity, url: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: Exception) {
        false
    }
}
