/*
 * Gives a Map<K, V> serializer, finding the key and value serializers at each call site through
 * reified K and V.
 */
package app.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.serializer

inline fun <reified K, reified V> mapSerializer(): KSerializer<Map<K, V>> =
    MapSerializer(serializer<K>(), serializer<V>())
