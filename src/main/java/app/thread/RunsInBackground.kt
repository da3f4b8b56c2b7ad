package app.thread

/**
 * Marks a function that blocks and must be called off the main thread.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RunsInBackground
