/*
 * Builds a manager through the given factory, returning null with a debug log when the adservices
 * classes are missing at runtime.
 */
package app.adservices

import android.content.Context
import android.util.Log

object AdServicesHelper {
    inline fun <T> loadManager(
        context: Context,
        tag: String,
        crossinline manager: (Context) -> T,
    ): T? {
        return try {
            manager.invoke(context)
        } catch (e: NoClassDefFoundError) {
            val msg = "Unable to find adservices code, " +
                    "check manifest for uses-library tag, versionS=${AdServicesVersion.version()}"
            Log.d(tag, msg)
            null
        }
    }
}
