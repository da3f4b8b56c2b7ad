/*
 * Receives an analytics event id with optional extra values.
 */
package analytics

import android.content.Context

fun interface EventListener {
    fun onEvent(context: Context, eventId: String, map: Map<String, Any>?)
}
