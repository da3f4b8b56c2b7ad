/*
 * Holds the texts, an optional icon and optional click callbacks that SimpleRateDialog shows and
 * runs.
 */
package app.rate

import android.graphics.drawable.Drawable

data class SimpleRateConfig(
  val appIcon: Drawable? = null,
  val title: String,
  val description: String,
  val buttonText: String,
  val feedbackButtonText: String,
  val onRateClick: (() -> Unit)? = null,
  val onFeedbackClick: (() -> Unit)? = null,
)
