/*
 * A compound view that inflates its status layout into itself and keeps the progress bar, the
 * percent label and the description text it contains. The setters write straight into those
 * children, and the progress getter reads back from the bar.
 */
package com.github.garsario.features.processing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.github.garsario.R

class ProcessingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar: HorizontalProgressView
    private val progressText: TextView
    private val descriptionText: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_processing_status, this, true)
        progressBar = view.findViewById(R.id.progressBar)
        progressText = view.findViewById(R.id.tvProgress)
        descriptionText = view.findViewById(R.id.tvDescription)
    }

    fun setProgress(progress: Int) {
        val value = progress.coerceIn(0, 100)
        progressBar.progress = value
        // Only the bar is clamped; the label shows the value as given
        progressText.text = progress.toString()
    }

    /**
     * Takes a fraction: 0.456 becomes 45 because of truncation, and 1.3 is clamped to 100; unlike
     * the Int overload, the label shows the clamped value.
     */
    fun setProgress(progress: Float) {
        val value = (progress * 100).toInt().coerceIn(0, 100)
        progressBar.progress = value
        progressText.text = value.toString()
    }

    fun setDescription(text: String) {
        descriptionText.text = text
    }

    fun setDescription(textRes: Int) {
        descriptionText.setText(textRes)
    }

    /**
     * This reads the bar, so after setProgress(150) it returns 100 while the label still shows
     * 150.
     */
    val progress: Int
        get() = progressBar.progress
}
