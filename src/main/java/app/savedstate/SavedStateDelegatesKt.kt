package app.savedstate

import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlin.properties.ReadWriteProperty

/**
 * Creates a [SavedStateDelegate] with the given [serializer].
 * The value is initialized with [init] on first access and saved/restored via [androidx.savedstate.SavedStateRegistry].
 */
fun <T : Any> SavedStateRegistryOwner.create(
    serializer: KSerializer<T>,
    key: String? = null,
    configuration: SavedStateConfiguration = SavedStateConfiguration.Default,
    init: () -> T
): ReadWriteProperty<Any?, T> =
    SavedStateDelegate(savedStateRegistry, serializer, key, configuration, init)

/**
 * Creates a [SavedStateDelegate] that resolves its [KSerializer] automatically from the
 * [SavedStateConfiguration.serializersModule] using the reified type [T].
 * The value is initialized with [init] on first access and saved/restored via [androidx.savedstate.SavedStateRegistry].
 */
inline fun <reified T : Any> SavedStateRegistryOwner.createWithModule(
    key: String? = null,
    configuration: SavedStateConfiguration = SavedStateConfiguration.Default,
    noinline init: () -> T
): ReadWriteProperty<Any?, T> = create(configuration.serializersModule.serializer(), key, configuration, init)
