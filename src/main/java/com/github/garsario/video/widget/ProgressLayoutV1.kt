/*
 * Switches one frame between a progress view and a failure view, both inflated from one layout
 * when the view is built, and starts in the progress state. showError records the message, makes
 * the frame visible and swaps to the failure view. setProgress2 updates the bar and its number
 * text, posting to the UI thread when called from another thread.
 */
package com.github.garsario.video.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.github.garsario.R
import java.util.Locale

class ProgressLayoutV1 : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyle, defStyleRes)

    /**
     * Views are looked up on first access; these delegates are declared above the init block, so
     * they exist when initView reaches them after inflation.
     */
    private val layoutProgress: View by lazy { findViewById(R.id.layout_progress) }
    private val layoutResultFailed: View by lazy { findViewById(R.id.layout_result_failed) }

    private val tvProgress: TextView by lazy { findViewById(R.id.tv_progress) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progressbar) }
    private val tvResultError: View by lazy { findViewById(R.id.tv_result_error) }

    private val btErrorDetail: View by lazy { findViewById(R.id.bt_error_detail) }
    private val btErrorFeedback: View by lazy { findViewById(R.id.bt_error_feedback) }

    var errorContent: String = ""


    init {
        initView(context)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.vk_progress_layout_v1, this)
        showProgressState()

        btErrorDetail.setOnClickListener {
            onErrorDetailClick(it)
        }

        btErrorFeedback.setOnClickListener {
            onErrorFeedbackClick(it)
        }
    }

    private fun onErrorFeedbackClick(view: View) {
    }

    private fun onErrorDetailClick(view: View) {
    }

    /**
     * hide sets the whole frame GONE; showError makes it visible again, but showProgressState does
     * not, so returning to progress after hide also needs visibility restored.
     */
    fun showError(errorMessage: String) {
        errorContent = errorMessage
        visibility = VISIBLE

        // INVISIBLE keeps the hidden child in layout, so the frame's size does not change between
        // states.
        layoutProgress.visibility = View.INVISIBLE
        layoutResultFailed.visibility = View.VISIBLE
    }

    fun hide(){
        visibility = View.GONE
    }

    fun showProgressState() {
        layoutProgress.visibility = View.VISIBLE
        layoutResultFailed.visibility = View.INVISIBLE
    }

    fun setProgress2(progress: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyProgressText(progress)
        } else {
            post {
                applyProgressText(progress)
            }
        }
    }

    private fun applyProgressText(progress: Int) {
        // The bar is clamped to 0..100 but the text shows the raw value: 130 sets the bar to 100
        // and shows 130, and -5 sets it to 0 and shows -5.
        progressBar.progress = progress.coerceIn(0, 100)
        tvProgress.text = String.format(Locale.getDefault(), "%d", progress)
    }
}
