/*
 * Draws peak bars for an audio clip, shades the part a trim will drop, and lets the user drag two
 * marks and a play head, all held as fractions 0..1 of the view width. Touches and the update
 * methods share one path: each update clamps its value, calls the listener for the marks and
 * redraws. The left mark can never pass the right one, because each bound is clamped against the
 * other's current value. Zoom scales the measured width, so the same fraction lands further along
 * a wider canvas inside the scroll view.
 */
package com.github.garsario.audio.trim

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Locale
import kotlin.math.abs

/**
 * Waveform of an audio file with a left and a right mark (fractions 0..1 of the length) and a
 * play head. Dragging near a mark moves it; a touch elsewhere moves the play head. Zoom widens
 * the view inside its HorizontalScrollView.
 */
class AudioRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The mark callbacks fire from both touches and update calls; in this view
     * onPlayProgressChanged fires only from a touch, with isTouch true.
     */
    interface AudioRangeChangeListener {
        fun onPlayProgressChanged(rawPosition: Float, isTouch: Boolean)
        fun onLeftProgressChanged(leftProgress: Float)
        fun onRightProgressChanged(rightProgress: Float)
    }

    var leftProgress = 0f
        private set
    var rightProgress = 1f
        private set
    var playProgress = 0f
        private set
    var trimMode = AudioTrimMode.MIDDLE
    /**
     * Length in ms; formatTime multiplies fractions by it, so it must be set before times are
     * shown.
     */
    var audioDuration = 0
        set(value) {
            field = value
            invalidate()
        }

    /** The part of the length that is kept in the current mode. */
    val trimDurationRatio get() = if (trimMode == AudioTrimMode.MIDDLE) rightProgress - leftProgress else 1f - (rightProgress - leftProgress)

    private var samples = FloatArray(0)
    private var zoom = 1
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture, so a drag that started on a mark
     * keeps moving that mark even after the finger leaves it.
     */
    private var dragging = 0 // -1 left mark, 1 right mark, 0 play head
    private var listener: AudioRangeChangeListener? = null
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3F, 0x51, 0xB5) }
    private val shadePaint = Paint().apply { color = Color.argb(0x66, 0, 0, 0) }
    private val markPaint = Paint().apply { color = Color.rgb(0xFF, 0x98, 0x00); strokeWidth = 6f }
    private val playPaint = Paint().apply { color = Color.WHITE; strokeWidth = 3f }

    fun setOnAudioRangeChangeListener(l: AudioRangeChangeListener) {
        listener = l
    }

    fun setWaveData(samples: FloatArray, count: Int) {
        // Copies only the first count values, so the caller may reuse its buffer; a count above
        // the array size pads the copy with zeros.
        this.samples = samples.copyOf(count)
        invalidate()
    }

    fun updateLeftProgress(progress: Float) {
        // Bounded by the current right mark; with right at 0.4, a progress of 0.6 leaves left at
        // 0.4.
        leftProgress = progress.coerceIn(0f, rightProgress)
        listener?.onLeftProgressChanged(leftProgress)
        invalidate()
    }

    fun updateRightProgress(progress: Float) {
        rightProgress = progress.coerceIn(leftProgress, 1f)
        listener?.onRightProgressChanged(rightProgress)
        invalidate()
    }

    fun updatePlayProgress(progress: Float) {
        playProgress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    /** "mm:ss.s" of a fraction of the length. */
    fun formatTime(progress: Float): String {
        val ms = (progress * audioDuration).toLong()
        // Example: progress 0.5 of 125000 ms gives 62500 ms, then 62500/60000 = 1, 62 % 60 = 2 and
        // 625 % 10 = 5, so "01:02.5".
        return String.format(Locale.US, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10)
    }

    fun zoomIn() = setZoom(zoom * 2)

    fun zoomOut() = setZoom(zoom / 2)

    private fun setZoom(value: Int) {
        // Zoom stays within 1..8, so zoomOut at 1 (giving 0) stays 1 and zoomIn at 8 (giving 16)
        // stays 8; a new layout is needed because onMeasure multiplies the width by zoom.
        zoom = value.coerceIn(1, 8)
        requestLayout()
    }

    /** How far the scroll view must move so the play head at [progress] stays in sight; 0 if it is. */
    fun computeScrollOffset(scrollX: Int, progress: Float, viewportWidth: Int): Float {
        val x = progress * width
        // Example: width 2000, progress 0.8 gives x = 1600; with scrollX 0 and viewport 1000 the
        // head is out of sight, so 1600 - 0 - 500 = 1100, which brings the head to the middle of
        // the viewport.
        return if (x < scrollX || x > scrollX + viewportWidth) x - scrollX - viewportWidth / 2f else 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is ignored: the width is the parent's width times zoom, or the screen
        // width while the parent has no width yet.
        val viewport = (parent as? View)?.width?.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val height = resolveSize((160 * resources.displayMetrics.density).toInt(), heightMeasureSpec)
        setMeasuredDimension(viewport * zoom, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        val p = (event.x / width).coerceIn(0f, 1f)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A 24 dp grab distance turned into a fraction of the width, so at higher zoom the
            // fraction shrinks and the finger distance stays the same. The left mark is tested
            // first, so when both marks are within reach the left one is grabbed.
            val slop = 24 * resources.displayMetrics.density / width
            dragging = when {
                abs(p - leftProgress) < slop -> -1
                abs(p - rightProgress) < slop -> 1
                else -> 0
            }
        }
        when (dragging) {
            -1 -> updateLeftProgress(p)
            1 -> updateRightProgress(p)
            else -> {
                // The play head moves here, and the listener is told the move came from a touch so
                // that the host can seek playback.
                updatePlayProgress(p)
                listener?.onPlayProgressChanged(p, true)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val mid = height / 2f
        if (samples.isNotEmpty()) {
            // Each sample gets an equal slice of the width; a bar fills two thirds of it, leaving
            // a gap, and its half height is at least 1 px so that silent parts still show a line.
            val step = w / samples.size
            samples.forEachIndexed { i, peak ->
                val half = (peak.coerceIn(0f, 1f) * mid).coerceAtLeast(1f)
                canvas.drawRect(i * step, mid - half, i * step + step * 2 / 3, mid + half, wavePaint)
            }
        }
        val l = leftProgress * w
        val r = rightProgress * w
        // The part that is cut away is shaded.
        if (trimMode == AudioTrimMode.MIDDLE) {
            canvas.drawRect(0f, 0f, l, height.toFloat(), shadePaint)
            canvas.drawRect(r, 0f, w, height.toFloat(), shadePaint)
        } else {
            canvas.drawRect(l, 0f, r, height.toFloat(), shadePaint)
        }
        canvas.drawLine(l, 0f, l, height.toFloat(), markPaint)
        canvas.drawLine(r, 0f, r, height.toFloat(), markPaint)
        canvas.drawLine(playProgress * w, 0f, playProgress * w, height.toFloat(), playPaint)
    }
}
