package mail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.github.daldeno.R

/**
 * Writes support emails: hands a mailto message to the user's mail app.
 */
object AudioTagsViewModel {

    /** Opens the mail app with the message filled in; a toast says so when none is installed. */
    fun sendEmail(activity: Activity, address: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.no_email_app, Toast.LENGTH_SHORT).show()
        }
    }

    /** Maker, model and Android version of this device, one per line. */
    fun getDeviceInfo(): String =
        "Device: ${Build.MANUFACTURER} ${Build.MODEL}\nAndroid: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
}
