/*
 * Forwards ResultCallback successes and errors to Logger.log, each with a "Local" prefix.
 */
package app.callback

import app.ui.Logger

class LocalLogger : ResultCallback {
    override fun onSuccess(message: String) {
        Logger.log("Local Message: $message")
    }

    override fun onError(throwable: Throwable) {
        Logger.log("Local Exception: ${throwable.message}")
    }
}
