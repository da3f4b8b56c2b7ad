/*
 * Draws a row of center-cropped video frames inside a rounded outline, with a vertical playhead
 * bar, a dot below the bar, and a time label above it that follows the bar. Callers supply frames
 * with setThumbnails and the total length with videoDuration. Crop rectangles are cached in
 * thumbnailRects and rebuilt whenever frames arrive or the size changes, so onDraw only scales
 * bitmaps. The 0..1 value in progress sets both the bar position and the label text. A drag that
 * starts near the bar updates progress through seekTo and reports it to onProgressChangeListener.
 * updateThumbnailRects, onDraw, thumbCenterX and seekTo each work out the track bounds from the
 * same dp constants.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import app.util.DurationFormatter
import com.github.garsario.R
import com.google.android.material.color.MaterialColors

/**
 * 视频缩略图时间轴滑块：
 * - 按分段绘制裁剪后的缩略图条带（圆角裁剪）
 * - 显示播放头滑块及其上方的当前时间戳
 * - 拖动滑块以定位进度
 */
class VideoThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives the clamped 0..1 position, and only from user drags; assigning progress in code
     * does not call it.
     */
    fun interface OnProgressChangeListener {
        fun onProgressChanged(progress: Float)
    }

    /**
     * All sizes below are dp scaled to pixels. At density 2, thumbWidth is 4px, circleRadius 8px
     * and topMargin 40px, and textPadding, cornerRadius and horizontalPadding are all 8px.
     */
    private val density = resources.displayMetrics.density
    private val thumbWidth = 2f * density
    private val thumbRadius = thumbWidth / 2
    private val circleRadius = 4f * density
    private val topMargin = 20f * density  // 时间戳从顶部开始
    private val textPadding = circleRadius
    private val strokeWidth = thumbWidth
    private val cornerRadius = textPadding
    private val horizontalPadding = cornerRadius
    /**
     * Read by onTouchEvent: a press grabs the bar only if it lands within twice this distance of
     * the bar center.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

    var progress: Float = 0.0f
        set(value) {
            // Clamping keeps the bar on the track. The label is rebuilt before the redraw because
            // onDraw only reads currentDurationText.
            field = value.coerceIn(0f, 1f)
            updateDurationText()
            invalidate()
        }

    var videoDuration: Long = 0
        set(value) {
            field = value
            // The same fraction maps to a different time when the length changes, so the label is
            // rebuilt here too.
            updateDurationText()
            invalidate()
        }

    var onProgressChangeListener: OnProgressChangeListener? = null
    /**
     * Called with true when a press near the bar starts a drag, and with false on the matching
     * ACTION_UP or ACTION_CANCEL.
     */
    var onDragStateChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Set only by a press near the bar. While it is false, move and up events fall through to the
     * default View handling.
     */
    private var isDragging = false
    private var touchStartX = 0f

    /**
     * 播放滑块颜色（默认主题强调色）。
     */
    var playThumbColor: Int = MaterialColors.getColor(this, R.attr.colorAccent)
        set(value) {
            field = value
            // The paints copy the color once when they are built, so later changes reach them only
            // through this setter.
            thumbPaint.color = value
            thumbCirclePaint.color = value
            invalidate()
        }

    var thumbTextColor: Int = MaterialColors.getColor(this, R.attr.colorAccent)
        set(value) {
            field = value
            textPaint.color = value
            invalidate()
        }

    // 当前进度对应的时间文本
    private var currentDurationText: String = "00:00"

    // 缩略图列表
    private var thumbnails: List<Bitmap> = emptyList()
    /**
     * Holds one source rectangle per bitmap, in the same order as thumbnails. It stays empty until
     * the view has a nonzero size.
     */
    private var thumbnailRects: List<Rect> = emptyList()  // 裁剪矩形

    fun setThumbnails(thumbnails: List<Bitmap>) {
        // If this runs before layout, width is 0 and the rects come out empty, so nothing is drawn
        // until onSizeChanged rebuilds them.
        this.thumbnails = thumbnails
        updateThumbnailRects()
        invalidate()
    }

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
    }

    /**
     * Declared after playThumbColor, so that initializer has already run when this paint reads it.
     */
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = playThumbColor
        style = Paint.Style.FILL
    }

    private val thumbCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = playThumbColor
        style = Paint.Style.FILL
    }

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = thumbTextColor
        textSize = 11f * density
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The outline color comes from a fixed color resource and does not follow playThumbColor.
        color = ContextCompat.getColor(context, R.color.colorAccent)
        style = Paint.Style.STROKE
        strokeWidth = this@VideoThumbnailView.strokeWidth
    }

    init {
        // 使用硬件层绘制
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    /**
     * 计算每个缩略图的裁剪矩形，使其按比例填满各自的分段。
     */
    private fun updateThumbnailRects() {
        // Without frames or a measured size there is nothing to crop against; drawThumbnails then
        // skips drawing because the list is empty.
        if (thumbnails.isEmpty() || width <= 0 || height <= 0) {
            thumbnailRects = emptyList()
            return
        }

        val trackWidth = width.toFloat()
        // Matches the frame height onDraw uses: view height minus the label band, one stroke width
        // and the dot diameter. For 180px at density 2 that is 180 - 40 - 4 - 16 = 120.
        val trackHeight = height.toFloat() - topMargin - strokeWidth - circleRadius * 2
        // Each frame gets an equal share of the width inside the side padding, e.g. (1000 - 16) /
        // 8 = 123px for eight frames.
        val targetWidth = (trackWidth - horizontalPadding * 2) / thumbnails.size

        thumbnailRects = thumbnails.map { bitmap ->
            calculateCropRect(bitmap, targetWidth.toInt(), trackHeight.toInt())
        }
    }

    /**
     * 按目标宽高比居中裁剪位图；目标尺寸无效时返回整张位图。
     */
    private fun calculateCropRect(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): Rect {
        // Guards the division in dstRatio; a view too small for a slot just uses the whole bitmap.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return Rect(0, 0, bitmap.width, bitmap.height)
        }

        val srcWidth = bitmap.width
        val srcHeight = bitmap.height
        val dstRatio = targetWidth.toFloat() / targetHeight

        // Wider than the slot: a 320x180 frame into a 98x120 slot has ratio 1.78 > 0.82, so
        // newWidth = 180 * 98 / 120 = 147 and left = 86, giving Rect(86, 0, 233, 180).
        return if (srcWidth.toFloat() / srcHeight.toFloat() > dstRatio) {
            // 裁切左右两侧
            val newWidth = (srcHeight * dstRatio).toInt()
            val left = (srcWidth - newWidth) / 2
            Rect(left, 0, left + newWidth, srcHeight)
        } else {
            // 裁切顶部和底部
            val newHeight = (srcWidth / dstRatio).toInt()
            // Taller than the slot: a 90x160 frame into the same slot gives newHeight 110 and top
            // 25, so Rect(0, 25, 90, 135).
            val top = (srcHeight - newHeight) / 2
            Rect(0, top, srcWidth, top + newHeight)
        }
    }

    /**
     * Uses the same track bounds as onDraw and seekTo, so the touch hit test matches the drawn
     * bar. At width 1000 and density 2 the track runs from 10 to 990, and progress 0.5 puts the
     * bar at 500.
     */
    private fun thumbCenterX(): Float {
        val startX = horizontalPadding + strokeWidth / 2
        val endX = width - horizontalPadding - strokeWidth / 2
        val trackWidth = endX - startX
        return startX + progress * trackWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        // Nothing is drawn before layout gives the view a size.
        if (viewWidth <= 0 || viewHeight <= 0) return

        val trackStartX = horizontalPadding + strokeWidth / 2
        val trackEndX = viewWidth - horizontalPadding - strokeWidth / 2
        // Frames start one stroke width below the label band.
        val trackY = topMargin + strokeWidth
        // 缩略图高度：从轨道到底部，留出空间给滑块
        val thumbnailHeight = viewHeight - topMargin - strokeWidth - circleRadius * 2
        val thumbnailBottom = trackY + thumbnailHeight

        // 1. 绘制缩略图（首先绘制背景）
        drawThumbnails(canvas, trackY, thumbnailHeight, trackStartX, trackEndX)

        // 2. 绘制轨道轮廓
        val trackRect = RectF(trackStartX, trackY + strokeWidth / 2, trackEndX, thumbnailBottom - strokeWidth / 2)
        // The outline is inset by half the stroke, so the stroke's outer edge lines up with the
        // frame area. It is drawn after the frames so it stays on top of them.
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint)

        // 3. 在播放头位置绘制垂直滑块条
        val thumbCenterX = trackStartX + progress * (trackEndX - trackStartX)

        // 绘制滑块条（从轨道到底部）
        val thumbRect = RectF(
            thumbCenterX - thumbWidth / 2,
            trackY,
            thumbCenterX + thumbWidth / 2,
            thumbnailBottom
        )
        // The bar covers the full frame height and is drawn after the outline, so it sits over
        // both.
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint)

        // 4. 在底部绘制小圆圈
        val circleY = thumbnailBottom + circleRadius
        // The dot is centered circleRadius below the frames. With 120px frames starting at 44, it
        // spans 164 to 180, the bottom edge of a 180px view.
        canvas.drawCircle(thumbCenterX, circleY, circleRadius, thumbCirclePaint)

        // 5. 在顶部绘制当前时间戳（在中心）
        val textY = topMargin - textPadding
        // The label baseline sits textPadding above the frame area, inside the topMargin band.
        var textX = thumbCenterX

        // 检查时间戳是否适合屏幕
        val textWidth = textPaint.measureText(currentDurationText)
        // Keeps the label inside the view. With a 40px-wide label and the bar at x = 10, 10 - 20 <
        // 8, so the label center moves to 8 + 20 = 28.
        if (textX - textWidth / 2 < textPadding) {
            textX = textPadding + textWidth / 2
        } else if (textX + textWidth / 2 > viewWidth - textPadding) {
            textX = viewWidth - textPadding - textWidth / 2
        }

        canvas.drawText(currentDurationText, textX, textY, textPaint)
    }

    /**
     * 在轨道内绘制缩略图条带，裁剪到轨道的圆角边界。
     */
    private fun drawThumbnails(canvas: Canvas, trackY: Float, thumbnailHeight: Float, startX: Float, endX: Float) {
        // thumbnailRects is empty until updateThumbnailRects has run with a valid size, so frames
        // appear only after that.
        if (thumbnails.isEmpty() || thumbnailRects.isEmpty()) return

        // 创建用于圆角裁剪的Path
        val clipPath = Path()
        val clipRect = RectF(startX, trackY, endX, trackY + thumbnailHeight)
        // The clip uses the outline's corner radius, so frame corners stay inside the rounded
        // border.
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)

        // 裁剪到圆角矩形
        canvas.save()
        // The save above and the restore at the end limit this clip to the frames. Without the
        // restore, the outline, bar and label would be clipped too.
        canvas.clipPath(clipPath)

        // Frames are laid edge to edge in list order. drawBitmap scales each crop rect into an
        // equal slice of the track.
        val segmentWidth = (endX - startX) / thumbnails.size

        thumbnails.forEachIndexed { index, bitmap ->
            if (index < thumbnailRects.size) {
                val srcRect = thumbnailRects[index]
                val left = startX + index * segmentWidth
                val right = left + segmentWidth
                val dstRect = RectF(left, trackY, right, trackY + thumbnailHeight)

                canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint)
            }
        }

        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A press starts a drag only within 2 * touchSlop of the bar center. The press itself
            // does not change progress; the first ACTION_MOVE does.
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                val thumbCenterX = thumbCenterX()
                if (kotlin.math.abs(event.x - thumbCenterX) <= touchSlop * 2) {
                    isDragging = true
                    onDragStateChangeListener?.invoke(true)
                    // Keeps a scrolling parent from taking over the gesture during the drag; this
                    // is released again on up or cancel.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    // Each move rewrites progress and notifies the listener, so the listener fires
                    // once per move event.
                    seekTo(event.x)
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    onDragStateChangeListener?.invoke(false)
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        // Events not consumed above, including presses away from the bar, go to the default View
        // handling.
        return super.onTouchEvent(event)
    }

    /**
     * Maps a touch x to a fraction of the track. For example, x = 255 on a 10..990 track gives
     * (255 - 10) / 980 = 0.25; positions outside the track clamp to 0 or 1.
     */
    private fun seekTo(x: Float) {
        val startX = horizontalPadding + strokeWidth / 2
        val endX = width - horizontalPadding - strokeWidth / 2
        val trackWidth = endX - startX

        // A view narrower than its padding has no usable track, and the touch is ignored.
        if (trackWidth > 0) {
            progress = ((x - startX) / trackWidth).coerceIn(0f, 1f)
            onProgressChangeListener?.onProgressChanged(progress)
        }
    }

    private fun updateDurationText() {
        if (videoDuration > 0) {
            // For example, progress 0.25 of a 120000 ms video passes 30000 ms to
            // DurationFormatter.
            val currentMs = (progress * videoDuration).toLong()
            currentDurationText = DurationFormatter.formatDuration(currentMs)
        } else {
            // A zero or negative duration shows this fixed placeholder whatever the progress.
            currentDurationText = "00:00"
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is the spec size in every mode. Height defaults to 90dp, capped by the parent's
        // limit under AT_MOST and used as-is when unspecified.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val defaultHeight = (90f * resources.displayMetrics.density).toInt()
        val height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> defaultHeight.coerceAtMost(heightSize)
            else -> defaultHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 设置尺寸后重新计算缩略图裁剪矩形
        if (w > 0 && thumbnails.isNotEmpty()) {
            // Height is not checked here, but updateThumbnailRects itself returns empty rects when
            // the height is zero.
            updateThumbnailRects()
        }
    }
}
