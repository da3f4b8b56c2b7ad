package app.annotation

/**
 * Marks a call that blocks until its work is done: keep it off the main thread.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class BlockingCall
