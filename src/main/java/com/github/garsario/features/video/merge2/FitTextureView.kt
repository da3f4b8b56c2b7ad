/*
 * Shows video in a TextureView scaled to fit inside the view with its aspect ratio kept, leaving
 * the uncovered area empty. A caller passes the video size through setVideoSize; the transform is
 * applied at once if the view already has a size, else posted to run later. onLayout reapplies it
 * whenever the layout bounds change, so the view and video sizes set here together decide the
 * matrix.
 */
package com.github.garsario.features.video.merge2

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView

/**
 * 自定义 TextureView，强制使用 fitCenter 模式显示视频。
 * 通过 Matrix 变换确保视频完整填充到视图区域，多余部分黑边。
 */
class FitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    /**
     * Zero means no size is known yet, and no transform is applied until both dimensions are
     * positive.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    fun setVideoSize(width: Int, height: Int) {
        Log.d("FitTextureView", "setVideoSize: width=$width, height=$height, viewWidth=${this.width}, viewHeight=${this.height}")
        // A repeated identical size returns early, so the matrix is not rebuilt; later view
        // resizes are handled by onLayout instead.
        if (videoWidth == width && videoHeight == height) return
        videoWidth = width
        videoHeight = height
        applyTransformIfNeeded()
    }

    private fun applyTransformIfNeeded() {
        if (videoWidth > 0 && videoHeight > 0) {
            if (width > 0 && height > 0) {
                applyTransform()
            } else {
                Log.d("FitTextureView", "applyTransformIfNeeded: view not ready, posting...")
                // The posted call runs after the current message, and applyTransform checks the
                // size again, doing nothing if the view is still zero-sized.
                post { applyTransform() }
            }
        }
    }

    private fun applyTransform() {
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) return

        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val videoAspect = videoWidth.toFloat() / videoHeight.toFloat()
        val viewAspect = viewWidth / viewHeight

        Log.d("FitTextureView", "applyTransform: videoSize=${videoWidth}x${videoHeight}, viewSize=${width}x${height}, videoAspect=$videoAspect, viewAspect=$viewAspect")

        val matrix = Matrix()
        val scaleX: Float
        val scaleY: Float

        // TextureView stretches content to its bounds, so only the axis that overflows is shrunk.
        // Example: video 1920x1080 (aspect 1.778) in a 1080x1080 view gives scaleY = 1/1.778 =
        // 0.5625, scaleX = 1.
        if (videoAspect > viewAspect) {
            scaleY = viewAspect / videoAspect
            scaleX = 1f
        } else {
            scaleX = videoAspect / viewAspect
            scaleY = 1f
        }

        // 计算居中位移
        val offsetX = (viewWidth - viewWidth * scaleX) / 2f
        // In that example offsetY = (1080 - 607.5) / 2 = 236.25, putting equal empty bands above
        // and below.
        val offsetY = (viewHeight - viewHeight * scaleY) / 2f

        Log.d("FitTextureView", "applyTransform: scaleX=$scaleX, scaleY=$scaleY, offsetX=$offsetX, offsetY=$offsetY")

        matrix.setScale(scaleX, scaleY)
        matrix.postTranslate(offsetX, offsetY)
        setTransform(matrix)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.d("FitTextureView", "onLayout: changed=$changed, width=$width, height=$height, videoSize=${videoWidth}x$videoHeight")
        // Only real bound changes with a known video size trigger a new matrix.
        if (changed && videoWidth > 0 && videoHeight > 0) {
            applyTransform()
        }
    }
}
