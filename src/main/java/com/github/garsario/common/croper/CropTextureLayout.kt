/*
 * Shows video in a TextureView fitted to the video's aspect ratio and centred in this layout, and
 * draws a shaded mask with a frame that marks the crop rectangle over it. The crop rectangle is
 * stored as fractions of the texture, so after a resize the overlay follows the new texture bounds
 * without any conversion. Until setVideoSize gives a positive size, the texture is laid out by
 * FrameLayout as an ordinary full-size child.
 */
package com.github.garsario.common.croper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.widget.FrameLayout

/**
 * A TextureView fitted to the video's aspect ratio, with the crop rectangle drawn over it. The
 * crop rectangle is a share of the video (0..1 on each side), the form CropBundle carries.
 */
class CropTextureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val textureView = TextureView(context)
    private val cropRect = RectF(0f, 0f, 1f, 1f)
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    private val frame = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 3f }
    private var videoWidth = 0
    private var videoHeight = 0

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        setWillNotDraw(false)
    }

    fun getTextureView(): TextureView = textureView

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    /**
     * Returns a copy, so changing it does not move the overlay; setCropRect does that.
     */
    fun getCropRect(): RectF = RectF(cropRect)

    fun setCropRect(rect: RectF) {
        // Values are copied in as given; they are not clamped to 0..1 here.
        cropRect.set(rect)
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = right - left
        val h = bottom - top
        if (videoWidth > 0 && videoHeight > 0 && w > 0 && h > 0) {
            // Example: a layout of 1080x1920 and a video of 1920x1080 give scale min(0.5625, 1.78)
            // = 0.5625, so the texture is 1080x607 and its top is at (1920 - 607) / 2 = 656.
            val scale = minOf(w / videoWidth.toFloat(), h / videoHeight.toFloat())
            val tw = (videoWidth * scale).toInt()
            val th = (videoHeight * scale).toInt()
            textureView.layout((w - tw) / 2, (h - th) / 2, (w + tw) / 2, (h + th) / 2)
        } else {
            super.onLayout(changed, left, top, right, bottom)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // A rectangle that covers the whole video draws no overlay at all.
        if (cropRect.left <= 0f && cropRect.top <= 0f && cropRect.right >= 1f && cropRect.bottom >= 1f) return
        val v = textureView
        val l = v.left + cropRect.left * v.width
        val t = v.top + cropRect.top * v.height
        val r = v.left + cropRect.right * v.width
        val b = v.top + cropRect.bottom * v.height
        // Four bands around the crop: full width above and below it, then left and right between
        // them, so no area is shaded twice before the frame is stroked.
        canvas.drawRect(v.left.toFloat(), v.top.toFloat(), v.right.toFloat(), t, shade)
        canvas.drawRect(v.left.toFloat(), b, v.right.toFloat(), v.bottom.toFloat(), shade)
        canvas.drawRect(v.left.toFloat(), t, l, b, shade)
        canvas.drawRect(r, t, v.right.toFloat(), b, shade)
        canvas.drawRect(l, t, r, b, frame)
    }
}
