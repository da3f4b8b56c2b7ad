/*
 * Starts an activity for a custom-scheme deep link whose encoded inner URL ends with the key, and
 * reports whether the launch succeeded.
 */
package app.rate

import android.app.Activity
import android.content.Intent
import android.net.Uri

object QqScanLauncher {
  fun openQqQr(activity: Activity, key: String, newTask: Boolean = false): Boolean {
    try {
      val intent = Intent()

      if (newTask) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }

      intent.setData(
        Uri.parse(
          "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key"
        )
      )

      activity.startActivity(intent)

      return true
    } catch (e: Exception) {
      // Any exception, such as no app handling the scheme, returns false.
      return false
    }
  }
}
