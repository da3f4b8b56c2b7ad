/*
 * Declares how an input becomes an Intent, and how the returned result code and Intent become an
 * output.
 */
package contract

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
  
  abstract fun createIntent(context: Context, input: I): Intent
  
  abstract fun parseResult(resultCode: Int, intent: Intent?): O
  
  open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null
  
  class SynchronousResult<T>(val value: T)
  
}
