/*
 * Shows one FitTextureView inside a black container that is sized to a chosen aspect ratio and
 * centered in this view. Construction posts rebuildPreview, which creates the container and
 * texture view, then posts again to size the container and hand the texture view to
 * onSurfaceReady. setRatio, setVideoSize and onSizeChanged all lead to updatePreviewSize, which
 * only acts once both the video size and the view size are positive. Taps on the container go to
 * onPreviewClick.
 */
package com.github.garsario.features.video.merge2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.widget.FrameLayout

class MergePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A fixed wrapper, so rebuildPreview and clearPreview can remove all preview children without
     * removing anything added directly to this view.
     */
    private val rootLayout = FrameLayout(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        isClickable = true
        isFocusable = true
    }

    private var previewContainer: FrameLayout? = null
    private var mainTextureView: FitTextureView? = null

    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Any string not matched in calculateAspectRatio, such as this default, uses the video's own
     * width/height ratio.
     */
    private var ratio = "original"

    /**
     * 预览纹理视图创建并完成布局后回调
     */
    var onSurfaceReady: ((List<TextureView>) -> Unit)? = null

    var onPreviewClick: (() -> Unit)? = null

    /**
     * Holds at most one element, and is empty after clearPreview.
     */
    val textureViews: List<TextureView>
        get() = mainTextureView?.let { listOf(it) } ?: emptyList()

    init {
        addView(rootLayout)
        // Posting defers the build until after the constructor, so listeners assigned right after
        // construction are already set when the later posted callback runs.
        post { rebuildPreview() }
    }

    fun getMainTextureView(): TextureView? = mainTextureView

    fun setRatio(ratio: String) {
        this.ratio = ratio
        updatePreviewSize()
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        updatePreviewSize()
    }

    private fun rebuildPreview() {
        rootLayout.removeAllViews()
        mainTextureView = null

        val container = FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
                it.gravity = Gravity.CENTER
            }
            setBackgroundColor(Color.BLACK)
            isClickable = true
            isFocusable = true
            setOnClickListener { onPreviewClick?.invoke() }
        }
        previewContainer = container
        rootLayout.addView(container)

        val textureView = FitTextureView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        container.addView(textureView)
        mainTextureView = textureView

        // This second post runs after the new views are added, so the container is sized and the
        // callback receives the current texture view.
        post {
            updatePreviewSize()
            mainTextureView?.let {
                onSurfaceReady?.invoke(listOf(it))
            }
        }
    }

    /**
     * 清理预览视图
     */
    fun clearPreview() {
        // Afterwards updatePreviewSize leaves nothing to resize, since previewContainer is null,
        // and textureViews returns an empty list.
        mainTextureView = null
        rootLayout.removeAllViews()
        previewContainer = null
    }

    private fun calculateAspectRatio(ratioStr: String, w: Int, h: Int): Float {
        return when (ratioStr) {
            "9:16" -> 9f / 16f
            "16:9" -> 16f / 9f
            "4:5" -> 4f / 5f
            "5:4" -> 5f / 4f
            "1:1" -> 1f
            "3:4" -> 3f / 4f
            "4:3" -> 4f / 3f
            "2:3" -> 2f / 3f
            "3:2" -> 3f / 2f
            "1:2" -> 1f / 2f
            "2:1" -> 2f / 1f
            else -> w.toFloat() / h.toFloat()
        }
    }

    private fun updatePreviewSize() {
        if (videoWidth <= 0 || videoHeight <= 0) return
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return

        val targetRatio = calculateAspectRatio(ratio, videoWidth, videoHeight)
        val viewAspect = w.toFloat() / h.toFloat()

        // The side that would overflow is pinned to the view. Example: view 1080x1920 (aspect
        // 0.5625) with ratio "1:1" gives target 1 > 0.5625, so the container is 1080x1080.
        val (pw, ph) = if (targetRatio > viewAspect) {
            w to (w / targetRatio).toInt()
        } else {
            (h * targetRatio).toInt() to h
        }

        // Setting new params with center gravity makes the parent FrameLayout center the container
        // and lay it out again.
        previewContainer?.layoutParams = LayoutParams(pw, ph).also {
            it.gravity = Gravity.CENTER
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The posted rebuild cannot size the container until the view has a size, so this call
        // covers size changes that arrive later.
        updatePreviewSize()
    }
}
