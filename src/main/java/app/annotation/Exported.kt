package app.annotation

/**
 * Marks a member that is called from outside its package.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Exported
