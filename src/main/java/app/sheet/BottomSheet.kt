package app.sheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.lang.ref.WeakReference

/**
 * A customizable bottom sheet component that can be shown/hidden with animation.
 * Extend this class to create custom bottom sheets with specific content.
 */
open class BottomSheet(activity: Activity) {

  // Configuration with default values
  var duration = DEFAULT_DURATION
  var dismissOnTap = true
  var cornerRadius = CORNER_RADIUS_DEFAULT
  @setparam:ColorInt
  var backgroundColor = COLOR_DEFAULT
  var dismissOnOutside = true
  var heightRatio = HEIGHT_RATIO_DEFAULT
    set(value) {
      // Values outside 0..1 are clamped, so 1.5 becomes 1.0 and the sheet is capped at the full
      // display height.
      field = value.coerceIn(0f, 1f)
    }

  /**
   * Held weakly so the sheet does not keep the Activity alive. Once it is collected, showIn and
   * setContentLayout return early.
   */
  private val activityRef: WeakReference<Activity> = WeakReference(activity)
  val activity: Context? get() = activityRef.get()

  // View components
  private var container: FrameLayout? = null
  private var scrim: View? = null  // Transparent overlay behind the sheet
  private var sheet: FrameLayout? = null
  var contentView: View? = null
    private set
  private var host: ViewGroup? = null
  var isShown = false
    private set
  private var isAnimating = false

  private var onShown: (() -> Unit)? = null
  private var onHidden: (() -> Unit)? = null
  // Listener that adjusts the sheet height and starts the slide-in once the sheet is laid out
  private val layoutListener = LayoutListener()

  private inner class LayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      sheet?.let {
        // Removed first so the height change in adjustHeight, which triggers another layout pass,
        // does not run this again.
        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
        adjustHeight(it)
        // Here animateHide slides the sheet up into place. It runs only after layout, because the
        // sheet height is 0 before that.
        animateHide()
      }
    }
  }

  /**
   * Creates and returns the content view for the bottom sheet.
   * Override this to provide custom content.
   */
  open fun createContentView(context: Context): View? {
    // Returning null makes showIn use the view from setContentLayout or setContentView. If neither
    // was given, showIn does nothing.
    return null
  }

  /**
   * Called when the slide-out animation ends, before the sheet is removed.
   * Override this to add custom behavior at that point.
   */
  open fun onShown() {
  }

  /**
   * Called when the slide-in animation ends.
   * Override this to add custom behavior at that point.
   */
  open fun onHidden() {
  }

  /**
   * Called with the content view before it is attached to the bottom sheet.
   * Override this to perform setup on the content view.
   */
  open fun onContentViewAttached(view: View) {
  }

  /**
   * Removes the sheet from its host and clears the view state.
   */
  fun reset() {
    val activity: Activity? = activityRef.get()
    var parent = host
    // Uses the same fallback as findHostView, so the container is removed from the parent it was
    // added to.
    if (parent == null) parent = activity?.findViewById<ViewGroup>(android.R.id.content)

    // Needed when reset runs before the first layout pass, so the listener does not fire on a
    // detached sheet.
    sheet?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    container?.let { if (parent != null) parent.removeView(it) }

    container = null
    scrim = null
    sheet = null
    // isAnimating is left unchanged. It is cleared by the animation end callbacks.
    isShown = false
  }

  /**
   * Sets the background of the bottom sheet.
   */
  open fun setBackgroundResource(@DrawableRes resId: Int) {
    // Has an effect only while a sheet exists. Each showIn builds a new sheet with
    // createBackground.
    sheet?.setBackgroundResource(resId)
  }

  /**
   * Inflates and sets the content view from a layout resource.
   */
  open fun setContentLayout(layoutRes: Int) {
    val activity = activityRef.get() ?: return
    // With no root, layout params declared in the XML root are dropped. showIn then applies
    // MATCH_PARENT by WRAP_CONTENT.
    contentView = activity.layoutInflater.inflate(layoutRes, null, false)
  }

  /**
   * Sets the content view directly.
   */
  open fun setContentView(view: View) {
    contentView = view
  }

  /**
   * Sets a listener that will be called after the sheet has slid out and been removed.
   */
  open fun setOnShownListener(listener: () -> Unit) {
    // Stored as onShown, but it runs after animateShow has slid the sheet out and reset has
    // removed it.
    onShown = listener
  }

  /**
   * Sets a listener that will be called after the sheet has slid in.
   */
  open fun setOnHiddenListener(listener: () -> Unit) {
    onHidden = listener
  }

  /**
   * Shows the bottom sheet in the default content container.
   */
  open fun show() {
    showIn(null)
  }

  /**
   * Shows the bottom sheet in the specified host container.
   * If host is null, the content container will be used.
   */
  open fun showIn(host: ViewGroup?) {
    // Blocks a second container being added while one is attached or moving.
    if (isShown || isAnimating) return

    val activity = activityRef.get() ?: return

    // set host
    this.host = host
    // Create content view if not provided externally
    val content = createContentView(activity)?.also { contentView = it } ?: contentView ?: return

    // Allow customization of the content view
    onContentViewAttached(content)

    // Find the host view to attach our sheet to
    val parent = findHostView(activity) ?: return

    // Detach content view from current parent if needed
    detachFromParent(content)

    // Build the view hierarchy
    container = FrameLayout(activity).also {
      it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

      // Create scrim (background overlay)
      scrim = View(activity).apply {
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        setBackgroundColor(Color.TRANSPARENT)
        // Without a click listener the scrim is not clickable, so taps pass through to the views
        // beneath.
        if (dismissOnOutside && dismissOnTap) {
          setOnClickListener { dismissIfShown() }
        }
      }

      // Create sheet container
      sheet = FrameLayout(activity).apply {
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also {
          it.gravity = Gravity.BOTTOM
        }
        background = createBackground()
        // Clips the content to the rounded top corners of the background.
        clipToOutline = true
        // Add content to sheet
        addView(content, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
      }

      // Add scrim and sheet to container
      scrim?.let { s -> it.addView(s) }
      // Added after the scrim so the sheet draws above it and gets touches first.
      sheet?.let { s -> it.addView(s) }
    }

    // Add container to parent view and set up listeners
    parent.addView(container)
    // The height is only known after layout. The listener does the sizing and starts the slide-in.
    sheet?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    isShown = true
  }

  /**
   * Slides the bottom sheet down out of view, then removes it.
   */
  fun animateShow() {
    // While true, showIn and dismissIfShown return without acting.
    isAnimating = true

    // The value runs 0 to 1, so translationY goes from 0 to the full height and the sheet moves
    // down out of view.
    val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
      duration = this@BottomSheet.duration
      interpolator = DecelerateInterpolator()
      addUpdateListener { animation -> onShowAnimationUpdate(animation) }
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          isAnimating = false
          onShown()
          // The onShown override runs before removal. The listener set with setOnShownListener
          // runs after it.
          reset()
          onShown?.invoke()

        }
      })
    }
    animator.start()

  }

  /**
   * Slides the bottom sheet up from below into place.
   */
  fun animateHide() {
    isAnimating = true

    // Initial position is off-screen
    sheet?.translationY = sheet?.height?.toFloat() ?: 0f

    // The value runs 1 to 0, so the sheet rises from one full height below to its laid-out
    // position.
    val animator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
      duration = this@BottomSheet.duration
      interpolator = DecelerateInterpolator()
      addUpdateListener { animation -> onHideAnimationUpdate(animation) }
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          isAnimating = false
          onHidden()
          onHidden?.invoke()
        }
      })
    }
    animator.start()
  }

  /**
   * Updates the sheet position while it slides out.
   */
  private fun onShowAnimationUpdate(animation: ValueAnimator) {
    // Offset the sheet by the animated fraction of its height
    val ratio = animation.animatedValue as Float
    // Example: height 600 and ratio 0.25 give translationY 150.
    sheet?.translationY = (sheet?.height ?: 0).toFloat() * ratio
  }

  /**
   * Updates the sheet position while it slides in.
   */
  private fun onHideAnimationUpdate(animation: ValueAnimator) {
    // Offset the sheet by the animated fraction of its height
    val ratio = animation.animatedValue as Float
    sheet?.translationY = (sheet?.height ?: 0).toFloat() * ratio
  }

  /**
   * Adjusts the height of the sheet based on heightRatio.
   */
  fun adjustHeight(view: FrameLayout) {
    val activity = activity ?: return
    // only adjust if over sized
    val height: Int =
      (activity.resources.displayMetrics.heightPixels * heightRatio).toInt()
    // This cast holds because showIn gives the sheet FrameLayout.LayoutParams.
    val params = view.layoutParams as FrameLayout.LayoutParams
    // The sheet only shrinks. With heightPixels 2000 and ratio 0.75 the cap is 1500: an 1800 sheet
    // becomes 1500, and a 1200 sheet is left alone.
    if (view.height > height) {
      params.height = height
      view.layoutParams = params
    }
  }

  /**
   * Creates the background drawable for the sheet with rounded corners at top.
   */
  fun createBackground(): GradientDrawable {
    return GradientDrawable().also {
      it.setColor(backgroundColor)
      it.shape = GradientDrawable.RECTANGLE
      // The array holds x and y radii for each corner, in pixels, in the order top-left,
      // top-right, bottom-right, bottom-left.
      it.cornerRadii = floatArrayOf(
        cornerRadius, cornerRadius,  // top-left
        cornerRadius, cornerRadius,  // top-right
        0f, 0f,                       // bottom-right
        0f, 0f                        // bottom-left
      )
    }
  }

  /**
   * Dismisses the bottom sheet if it's currently shown.
   */
  open fun dismissIfShown() {
    if (isShown && !isAnimating) {
      animateShow()
    }
  }

  /**
   * Detaches the view from its current parent if it has one.
   */
  fun detachFromParent(view: View) {
    val parent = view.parent as? ViewGroup
    parent?.removeView(view)
  }

  /**
   * Finds a view by ID within the bottom sheet content.
   */
  open fun <T : View> findViewInContent(id: Int): T? {
    return contentView?.findViewById(id)
  }

  /**
   * Finds the appropriate host view to attach the bottom sheet to.
   * Looks for android.R.id.content if no host is specified.
   */
  fun findHostView(activity: Activity): ViewGroup? {
    // An explicit host passed to showIn takes priority over the content frame.
    return host ?: (activity.findViewById<View>(android.R.id.content) as? ViewGroup)
  }

  companion object {
    // Animation configuration
    const val DEFAULT_DURATION: Long = 300

    // Default styling values
    const val COLOR_DEFAULT: Int = -0x1
    const val CORNER_RADIUS_DEFAULT: Float = 16f
    const val HEIGHT_RATIO_DEFAULT = 0.75f
  }
}
