/*
 * Gives a List<T> serializer, finding the element serializer for T at each call site through
 * reified T.
 */
package app.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.serializer

inline fun <reified T> listSerializer(): KSerializer<List<T>> = ListSerializer(serializer<T>())
