/*
 * Shows a cancelable Material dialog built from a SimpleRateConfig. The layout is inflated and
 * filled once at construction, and each button runs its optional callback and then dismisses.
 * show() sizes the window after it is displayed: 80% of the screen width, with wrapped height.
 */
package app.rate

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.ui.binding.SimpleRateBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SimpleRateDialog(
  context: Context,
  private val config: SimpleRateConfig,
) {
  private val binding: SimpleRateBinding = SimpleRateBinding.inflate(LayoutInflater.from(context))
  private val dialog: AlertDialog =
    MaterialAlertDialogBuilder(context).setView(binding.root).setCancelable(true).create()

  init {
    bindViews()
  }

  fun bindViews() {
    // Without an icon, the layout's own image stays.
    config.appIcon?.let {
      binding.ivIcon.setImageDrawable(it)
    }
    binding.tvTitle.text = config.title
    binding.tvDescription.text = config.description
    binding.btnRate.text = config.buttonText
    binding.tvFeedback.text = config.feedbackButtonText

    // Set up click listeners
    binding.btnRate.setOnClickListener { onRateClicked(it) }
    binding.tvFeedback.setOnClickListener { onFeedbackClicked(it) }
  }

  private fun onRateClicked(view: View) {
    // A null callback only dismisses.
    config.onRateClick?.invoke()
    dismiss()
  }

  private fun onFeedbackClicked(view: View) {
    config.onFeedbackClick?.invoke()
    dismiss()
  }

  fun show() {
    dialog.show()
    // If the window is null, the default size stays.
    dialog.window?.let { window ->
      val screenWidth =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          // API 30 and later read the current window bounds; older versions fall back to the whole
          // display width.
          val windowMetrics = window.windowManager.currentWindowMetrics
          windowMetrics.bounds.width()
        } else {
          Resources.getSystem().displayMetrics.widthPixels
        }
      // For example, a 1080 px wide screen gives 864 px.
      val dialogWidth = (screenWidth * 0.80f).toInt()
      window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
  }

  fun dismiss() {
    dialog.dismiss()
  }

  fun isShowing(): Boolean {
    return dialog.isShowing
  }
}
