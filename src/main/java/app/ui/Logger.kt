package app.ui

import android.util.Log

/**
 * The app's log: each call takes a message, or a tag and a message. Debug lines are written only
 * while debug is on (App switches it off at start); info, warnings and errors always.
 */
object Logger {
    private const val TAG = "VideoCompress"

    @Volatile
    private var debug = false

    @JvmStatic
    fun setDebug(isDebug: Boolean) {
        debug = isDebug
    }

    @JvmStatic
    fun log(msg: String?) = debug(TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun logTagged(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun d(msg: String?) = debug(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun debug(msg: String?) = debug(TAG, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        if (debug) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: String?) = info(tag, msg)

    @JvmStatic
    fun info(msg: String?) = info(TAG, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun w(msg: String?) = warn(TAG, msg)

    @JvmStatic
    fun w(tag: String, msg: String?) = warn(tag, msg)

    @JvmStatic
    fun warn(msg: String?) = warn(TAG, msg)

    @JvmStatic
    fun warn(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) = error(TAG, msg)

    @JvmStatic
    fun e(tag: String, msg: String?) = error(tag, msg)

    @JvmStatic
    fun logError(tag: String, msg: String?) = error(tag, msg)

    @JvmStatic
    fun error(msg: String?) = error(TAG, msg)

    @JvmStatic
    fun error(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
