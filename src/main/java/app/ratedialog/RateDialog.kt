/*
 * Shows a dialog with a five-star rating row and routes the chosen rating to one of three
 * callbacks. show() inflates the binding, wires the star and not-now listeners through
 * bindViews(), then applies the icon and message, so setIcon and setMessage only take effect if
 * called before show(). Each star tap sets the rating, redraws the stars and restarts a 300 ms
 * delayed dispatch on the logo view. When that delay runs out, dispatchRatingResult() calls onRate
 * or onFeedback and dismisses the dialog.
 */
package app.ratedialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.callback.Callback
import app.ui.binding.RateBaseBinding
import com.github.daldeno.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RateDialog(
  private val context: Context, private val onRate: Callback<Unit>,
  private val onFeedback: Callback<Unit>, private val onNotNow: Callback<Unit>
) {

  /**
   * Kept so show() can return early while this dialog is already visible.
   */
  private var dialog: AlertDialog? = null
  private var binding: RateBaseBinding? = null

  private var icon: Drawable? = null
  private var message: CharSequence? = null

  /**
   * Filled by bindViews(), where index i holds star i+1.
   */
  private val stars = arrayOfNulls<ImageView>(5)
  private var rating = 0

  private val dispatchRunnable = Runnable { dispatchRatingResult() }

  fun show() {
    if (dialog?.isShowing == true) return

    val builder = MaterialAlertDialogBuilder(context)
    val service = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    binding = RateBaseBinding.inflate(service)
    bindViews()

    builder.setView(binding!!.root)
    dialog = builder.create()
    dialog?.show()

    binding?.logo?.setImageDrawable(icon)
    // A null or empty message is shown as an empty string.
    binding?.tvMessage?.text = if (TextUtils.isEmpty(message)) "" else message
    binding?.scaleRatingBar?.startAnimation(
      AnimationUtils.loadAnimation(context, com.github.daldeno.R.anim.rate_star_shake)
    )
  }

  fun bindViews() {
    binding?.let {
      it.star1.setOnClickListener(this::onStar1Click)
      it.star2.setOnClickListener(this::onStar2Click)
      it.star3.setOnClickListener(this::onStar3Click)
      it.star4.setOnClickListener(this::onStar4Click)
      it.star5.setOnClickListener(this::onStar5Click)

      stars[0] = it.star1
      stars[1] = it.star2
      stars[2] = it.star3
      stars[3] = it.star4
      stars[4] = it.star5

      it.notNow.setOnClickListener(this::onNotNowClick)
    }
  }

  fun isShowing(): Boolean = dialog?.isShowing ?: false

  fun setIcon(icon: Drawable?) {
    this.icon = icon
  }

  fun setMessage(message: CharSequence?) {
    this.message = message
  }

  /**
   * An id outside the five stars leaves the rating unchanged, but the stars are still redrawn and
   * the dispatch is rescheduled.
   */
  fun setRating(id: Int) {
    when (id) {
      R.id.star_1 -> rating = 1
      R.id.star_2 -> rating = 2
      R.id.star_3 -> rating = 3
      R.id.star_4 -> rating = 4
      R.id.star_5 -> rating = 5
    }
    updateStars()
    // Cancelling the pending dispatch first means only the last tap inside 300 ms counts: tapping
    // star 2 and then star 5 quickly calls onRate once.
    binding?.logo?.removeCallbacks(dispatchRunnable)
    binding?.logo?.postDelayed(dispatchRunnable, 300)
  }

  fun updateStars() {
    // With rating 3, indices 0 to 2 get the filled image and 3 to 4 the outline.
    for (i in stars.indices) {
      if (i < rating) stars[i]?.setImageResource(R.drawable.ic_star_yellow_fill)
      else stars[i]?.setImageResource(R.drawable.ic_star_yellow)
    }
  }

  // Actions

  // Four or five stars go to onRate, fewer to onFeedback.
  private fun dispatchRatingResult() {
    if (rating >= 4) {
      onRate.call()
    } else {
      onFeedback.call()
    }
    dismiss()
  }

  fun dismiss() {
    dialog?.dismiss()
    // Clearing the binding turns the later binding?. calls into no-ops.
    binding = null
  }

  fun onStar1Click(view: View) = setRating(R.id.star_1)
  fun onStar2Click(view: View) = setRating(R.id.star_2)
  fun onStar3Click(view: View) = setRating(R.id.star_3)
  fun onStar4Click(view: View) = setRating(R.id.star_4)
  fun onStar5Click(view: View) = setRating(R.id.star_5)

  fun onNotNowClick(view: View) {
    // Cancels any pending dispatch so that not-now cannot also fire onRate or onFeedback.
    binding?.logo?.removeCallbacks(dispatchRunnable)
    dismiss()
    onNotNow.call()
  }
}
