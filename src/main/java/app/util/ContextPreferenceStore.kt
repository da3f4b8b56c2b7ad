/*
 * Reads and writes single values in one private preferences file. The typed getter or setter is
 * chosen from the runtime type of the value or default passed in. Anything other than Int, Long,
 * Boolean or Float is stored and read as text.
 */
package app.util

import android.content.Context

/**
 * Small values kept in the app's shared preferences. getValue returns the default's type.
 */
object ContextPreferenceStore {
    private const val NAME = "app_preferences"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getValue(context: Context, key: String, default: Any): Any {
        val p = prefs(context)
        // A key written as one type and read with a default of another type makes
        // SharedPreferences throw ClassCastException, e.g. a stored Long read with the Int default
        // 0.
        return when (default) {
            is Int -> p.getInt(key, default)
            is Long -> p.getLong(key, default)
            is Boolean -> p.getBoolean(key, default)
            is Float -> p.getFloat(key, default)
            else -> p.getString(key, default.toString()) ?: default
        }
    }

    @JvmStatic
    fun putValue(context: Context, key: String, value: Any) {
        val e = prefs(context).edit()
        when (value) {
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Boolean -> e.putBoolean(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        e.apply()
    }

    @JvmStatic
    fun removeValue(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
