package analytics

import android.content.Context

internal object EventTracker {
    const val EVENT_EXIT_APP_RECOMMEND = "exit_app_recommend"

    /**
     * Volatile so a listener set on one thread is seen by trackEvent calls on any other thread.
     */
    @Volatile
    private var listener: EventListener? = null

    fun trackEvent(
        context: Context,
        eventId: String,
        map: Map<String, Any>? = null
    ) {
        listener?.onEvent(context, eventId, map)
    }

    // A null listener is ignored and the current one is kept.
    fun setListener(listener: EventListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }
}
