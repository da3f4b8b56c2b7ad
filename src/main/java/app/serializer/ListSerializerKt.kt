package app.serializer

import kotlinx.serialization.serializer

/**
 * The element serializer is resolved from the reified type T.
 */
inline fun <reified T> listSerializer(): ListSerializer<T> = ListSerializer(serializer<T>())
