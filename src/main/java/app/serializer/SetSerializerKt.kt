/*
 * Gives a Set<T> serializer, finding T's serializer at each call site through reified T.
 */
package app.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.serializer

inline fun <reified T> setSerializer(): KSerializer<Set<T>> = SetSerializer(serializer<T>())
