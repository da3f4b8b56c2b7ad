package app.annotation

/**
 * Marks a field that is read from outside its package.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ExportedField
