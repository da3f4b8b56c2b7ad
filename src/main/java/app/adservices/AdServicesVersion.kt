package app.adservices

import android.os.Build
import android.os.ext.SdkExtensions

object AdServicesVersion {
    // The extension version of Android S, or 0 below S.
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= 31) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) else 0
}
