/*
 * Turns a serializer into a two-way codec between values and Android Bundles. bundleCodec passes
 * one lambda that encodes a value and one that decodes a Bundle to f0_2.e. Both lambdas use the
 * same serializer and configuration.
 */
package bundle

import android.os.Bundle
import cm.i_2
import cm.k0_2
import d1.c0_2
import d1.f0_2
import d1.g0_2
import app.savedstate.h_2
import app.savedstate.k_2
import app.savedstate.n_2
import kotlin.reflect.typeOf

fun <T> bundleCodec(
  serializer: i_2<T>,
  config: h_2 = h_2.e,
): c0_2<T, Bundle> = f0_2.e(
  { writer, value -> encodeToBundle(serializer, config, writer, value) },
  { bundle -> decodeFromBundle(serializer, config, bundle) },
)

private fun <T> encodeToBundle(
  serializer: i_2<T>,
  config: h_2,
  writer: g0_2,
  value: T,
): Bundle = n_2.b(serializer, value, config)

private fun <T> decodeFromBundle(
  serializer: i_2<T>,
  config: h_2,
  bundle: Bundle,
): T = k_2.c(serializer, bundle, config)

// Looks up the serializer of T in the configuration's serializers module.
@Suppress("UNCHECKED_CAST")
inline fun <reified T> defaultBundleCodec(
  config: h_2 = h_2.e,
): c0_2<T, Bundle> = bundleCodec(k0_2.o(config.c(), typeOf<T>()) as i_2<T>, config)
