/*
 * Keeps one value in memory that is saved and restored through a SavedStateRegistry under a key.
 * The key is either given or built from the owner's class and the property name. The first read
 * registers a save provider, then decodes any restored bundle or falls back to init. A write
 * before any read registers the provider instead.
 */
package app.savedstate

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import app.sync.nameOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.serialization.KSerializer

/**
 * A [ReadWriteProperty] delegate that automatically saves and restores its value
 * via [SavedStateRegistry], using a [KSerializer] for encoding.
 * Created by [create] or [createWithModule] extension functions.
 */
class SavedStateDelegate<T : Any>(

    private val registry: SavedStateRegistry,
    private val serializer: KSerializer<T>,
    private val key: String?,
    private val configuration: SavedStateConfiguration,
    private val init: () -> T

) : ReadWriteProperty<Any?, T> {

    /**
     * Null means the property has been neither read nor written, so the provider is not yet
     * registered.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: run {
        val resolvedKey = key ?: property.propertyKey(thisRef)
        registerProvider(resolvedKey)
        loadValue(resolvedKey).also { value = it }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value == null) {
            // Register the provider on first set so the value gets saved.
            registerProvider(key ?: property.propertyKey(thisRef))
        }
        this.value = value
    }

    /**
     * With owner class name "Foo" from nameOf and property "count", the key is "Foo.count"; with a
     * null owner it is just "count".
     */
    private fun KProperty<*>.propertyKey(thisRef: Any?) =
        (if (thisRef != null) thisRef::class.nameOf() + "." else "") + name

    /**
     * Restored state is consumed once, and init runs only when no bundle exists for the key.
     */
    private fun loadValue(key: String): T = registry.consumeRestoredStateForKey(key)
        ?.let { savedState -> SavedStateDecoder.decode(serializer, savedState, configuration) }
        ?: init()

    private fun registerProvider(key: String) {
        registry.registerSavedStateProvider(key, ::saveState)
    }

    /**
     * The registry calls this at save time and encodes whatever value is current then.
     */
    private fun saveState(): Bundle =
        SavedStateEncoder.encode(
            serializer,
            value ?: throw UninitializedPropertyAccessException("lateinit property value has not been initialized"),
            configuration
        )

}
