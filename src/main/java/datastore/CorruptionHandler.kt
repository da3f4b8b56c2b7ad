// CorruptionHandler is internal to DataStore
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * When DataStore finds corrupt data, this handler returns whatever produceNewData builds from the
 * exception, and that value replaces the stored data.
 */
class NewDataCorruptionHandler<T>(
  private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
  
  override suspend fun handleCorruption(ex: CorruptionException): T {
    return produceNewData(ex)
  }
  
}
