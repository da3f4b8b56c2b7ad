/*
 * Shows a strip of video thumbnails with a draggable trim handle on each side and a playback
 * progress line, all positioned as fractions from 0 to 1 of a track that excludes one handle width
 * at each edge. The children inflated in init draw the thumbnails, and dispatchDraw then paints
 * the dimming overlay, selection lines, handles and progress line on top. On ACTION_DOWN,
 * onTouchEvent picks one kind of drag, updates the matching fraction on each move and reports it
 * through the listeners; setTrim and the progress setters change the same state without callbacks.
 * Thumbnails come either as ready file paths or from a video URI through ThumbnailLoader in a
 * main-thread coroutine, and both wait for the first layout with a positive width. Each new
 * request cancels the running load, and detaching cancels loads and calls the loader's
 * deleteCachedFiles.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide

import com.github.garsario.R

import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import app.ui.Logger

class TrimThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Handle width in pixels; the track is the view width minus this on both sides, which is the
     * left and right margin the handles sit in at 0 and 1.
     */
    private val handleWidth: Float
    private val handleColor: Int
    private val handleLineColor: Int
    private val handleLineWidth: Float
    private val handleCornerRadius: Float
    private val overlayColor: Int
    private val progressLineColor: Int
    private val selectionLineThickness: Float

    /**
     * Length of the grip bar inside each handle, centred vertically; it is fixed and not read from
     * attributes.
     */
    private val handleHeight = dpToPx(36f).toFloat()

    private val fillPaint: Paint
    private val handleLinePaint: Paint
    private val overlayPaint: Paint
    private val progressPaint: Paint
    private val selectionPaint: Paint
    private val thumbnailContainer: LinearLayout
    private val progressBar: ProgressBar
    private val loadingText: TextView

    /**
     * Start of the trim range as a fraction of the track; changed only by dragging the left handle
     * or by setTrim.
     */
    var trimStart = 0f
        private set
    var trimEnd = 1f
        private set
    /**
     * Each assignment clamps it to the trim range as it is at that moment.
     */
    private var progress = 0f

    /**
     * A single ACTION_DOWN sets at most one of these, and ACTION_UP or ACTION_CANCEL clears all
     * three.
     */
    private var draggingStart = false
    private var draggingEnd = false
    private var draggingProgress = false

    /**
     * With the 0.05 gap on a 600 px track, trimStart and trimEnd stay at least 30 px apart.
     */
    companion object {
        // 最小裁剪间隔，防止左右滑块重叠
        const val MIN_TRIM_GAP = 0.05f
    }

    /**
     * Fired only for progress set by touch; setProgress and setProgressFromExternal do not call
     * it.
     */
    interface OnProgressChangeListener {
        fun onProgressChanged(progress: Float)
    }

    /**
     * Fired on every ACTION_MOVE of a handle drag with both fractions; setTrim does not call it.
     */
    interface OnTrimChangeListener {
        fun onTrimChanged(start: Float, end: Float)
    }

    /**
     * Attributes are read first because the paints below take their colors and widths from them;
     * the default handle color comes from the theme's colorAccent.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TrimThumbnailView)
        handleWidth = a.getDimension(R.styleable.TrimThumbnailView_ttvHandleWidth, dpToPx(16f).toFloat())
        handleColor = a.getColor(R.styleable.TrimThumbnailView_ttvHandleColor, resolveAccentColor(context))
        handleLineColor = a.getColor(R.styleable.TrimThumbnailView_ttvHandleLineColor, Color.WHITE)
        handleLineWidth = a.getDimension(R.styleable.TrimThumbnailView_ttvHandleLineWidth, dpToPx(2f).toFloat())
        handleCornerRadius = a.getDimension(R.styleable.TrimThumbnailView_ttvHandleCornerRadius, dpToPx(6f).toFloat())
        overlayColor = a.getColor(R.styleable.TrimThumbnailView_ttvOverlayColor, Color.parseColor("#80000000"))
        progressLineColor = a.getColor(R.styleable.TrimThumbnailView_ttvProgressLineColor, Color.WHITE)
        selectionLineThickness = a.getDimension(R.styleable.TrimThumbnailView_ttvSelectionLineThickness, dpToPx(2f).toFloat())
        a.recycle()

        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = handleColor
            style = Paint.Style.FILL
        }
        handleLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = handleLineColor
            style = Paint.Style.FILL
        }
        overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = overlayColor
            style = Paint.Style.FILL
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = progressLineColor
            strokeWidth = dpToPx(2f).toFloat()
            style = Paint.Style.FILL
        }
        // The stroke width equals selectionLineThickness, which drawSelectionLines insets by half
        // so the whole stroke stays inside the view.
        selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = handleColor
            strokeWidth = selectionLineThickness
            style = Paint.Style.STROKE
        }

        // Inflating with this as the root makes the layout's views children of this FrameLayout,
        // so super.dispatchDraw paints them beneath the custom decorations.
        val rootView = inflate(context, R.layout.view_trim_thumbnail, this)
        thumbnailContainer = rootView.findViewById(R.id.thumbnailContainer)
        progressBar = rootView.findViewById(R.id.progressBar)
        loadingText = rootView.findViewById(R.id.tvLoading)
        // 确保 loadingContainer 在最上层，不被缩略图遮挡
        rootView.findViewById<View>(R.id.loadingContainer)?.bringToFront()
    }

    /**
     * Truncates toward zero, so 2dp at density 2.625 gives 5 px rather than 5.25.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Drawing after super.dispatchDraw puts everything over the thumbnails, and the progress line
     * is drawn last so it stays above the handles. With w 360 and handleWidth 16, totalWidth is
     * 328 and trimStart 0.25 puts startThumbX at 16 + 82 = 98.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0 || h <= 0) return

        val totalWidth = w - handleWidth - handleWidth
        val startThumbX = handleWidth + trimStart * totalWidth
        val endThumbX = handleWidth + trimEnd * totalWidth

        drawOverlay(canvas, w, h, startThumbX, endThumbX)
        drawSelectionLines(canvas, h, startThumbX, endThumbX)
        drawHandles(canvas, h, startThumbX, endThumbX)
        drawProgressLine(canvas, h, handleWidth, totalWidth)
    }

    private fun drawHandles(canvas: Canvas, h: Float, startThumbX: Float, endThumbX: Float) {
        drawStartHandle(canvas, h, startThumbX)
        drawEndHandle(canvas, h, endThumbX)
    }

    /**
     * The handle fills the handleWidth just left of startThumbX, so at trimStart 0 it covers the
     * left margin exactly.
     */
    private fun drawStartHandle(canvas: Canvas, h: Float, startThumbX: Float) {
        val left = startThumbX - handleWidth
        val right = startThumbX

        canvas.drawRoundRect(RectF(left, 0f, right, h), handleCornerRadius, handleCornerRadius, fillPaint)
        // The plain rectangle over the inner edge squares off the right corners, leaving only the
        // outer corners rounded.
        canvas.drawRect(RectF(right - handleCornerRadius, 0f, right, h), fillPaint)

        val centerX = right - handleWidth / 2
        val barLeft = centerX - handleLineWidth / 2
        val barRight = centerX + handleLineWidth / 2
        // The bar is centred vertically: with h 60 px and handleHeight 36 px it spans 12 to 48.
        val barTop = (h - handleHeight) / 2
        val barBottom = (h + handleHeight) / 2
        canvas.drawRoundRect(RectF(barLeft, barTop, barRight, barBottom), handleLineWidth / 2, handleLineWidth / 2, handleLinePaint)
    }

    /**
     * Mirror of drawStartHandle: it fills the handleWidth just right of endThumbX, and the left
     * corners are squared off.
     */
    private fun drawEndHandle(canvas: Canvas, h: Float, endThumbX: Float) {
        val left = endThumbX
        val right = endThumbX + handleWidth

        canvas.drawRoundRect(RectF(left, 0f, right, h), handleCornerRadius, handleCornerRadius, fillPaint)
        canvas.drawRect(RectF(left, 0f, left + handleCornerRadius, h), fillPaint)

        val centerX = left + handleWidth / 2
        val barLeft = centerX - handleLineWidth / 2
        val barRight = centerX + handleLineWidth / 2
        val barTop = (h - handleHeight) / 2
        val barBottom = (h + handleHeight) / 2
        canvas.drawRoundRect(RectF(barLeft, barTop, barRight, barBottom), handleLineWidth / 2, handleLineWidth / 2, handleLinePaint)
    }

    /**
     * Dims only the track parts outside the selection; the margins are left to the handles drawn
     * afterwards.
     */
    private fun drawOverlay(canvas: Canvas, w: Float, h: Float, startThumbX: Float, endThumbX: Float) {
        canvas.drawRect(0f + handleWidth, 0f, startThumbX, h, overlayPaint)
        canvas.drawRect(endThumbX, 0f, w - handleWidth, h, overlayPaint)
    }

    /**
     * Uses the same fraction-to-pixel mapping as the handles: progress 0.5 on a 328 px track with
     * a 16 px margin gives x = 180, drawn as a bar 1dp to each side of x.
     */
    private fun drawProgressLine(canvas: Canvas, h: Float, startX: Float, totalWidth: Float) {
        val x = startX + progress * totalWidth
        val lineWidth = dpToPx(1f).toFloat()
        canvas.drawRect(x - lineWidth, 0f, x + lineWidth, h, progressPaint)
    }

    private fun drawSelectionLines(canvas: Canvas, h: Float, startThumbX: Float, endThumbX: Float) {
        // 顶部线
        val topY = 0f + selectionLineThickness / 2
        canvas.drawLine(startThumbX, topY, endThumbX, topY, selectionPaint)
        // 底部线 起始和结束位置都不能超出缩略图
        val bottomY = h - selectionLineThickness / 2
        canvas.drawLine(startThumbX, bottomY, endThumbX, bottomY, selectionPaint)
    }

    /**
     * resolveAttribute with resolveRefs true follows references, and data is then used directly as
     * the color value.
     */
    private fun resolveAccentColor(context: Context): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
        return typedValue.data
    }

    /**
     * Hit tests recompute the handle positions the same way dispatchDraw does and look only at x,
     * so any height within the view counts.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val w = width.toFloat()
        if (w <= 0) return false

        val totalWidth = w - handleWidth - handleWidth
        val startThumbX = handleWidth + trimStart * totalWidth
        val endThumbX = handleWidth + trimEnd * totalWidth
        val x = event.x

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 检查是否在左滑块区域
                if (x >= startThumbX - handleWidth && x <= startThumbX) {
                    draggingStart = true
                    // Stops a scrolling parent from taking over the gesture while a handle or the
                    // progress line is dragged.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                // 检查是否在右滑块区域
                if (x >= endThumbX && x <= endThumbX + handleWidth) {
                    draggingEnd = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                // 检查是否在选中区域内拖动进度线
                if (x > startThumbX && x < endThumbX) {
                    draggingProgress = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    setProgressFromTouch(x, handleWidth, totalWidth)
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggingStart) {
                    // The fraction comes from the raw finger x, so the handle's inner edge jumps
                    // to the finger. For example, x 98 with a 16 px margin and a 328 px track
                    // gives 0.25, and the upper bound keeps it MIN_TRIM_GAP below trimEnd.
                    trimStart = ((x - handleWidth) / totalWidth).coerceIn(0f, trimEnd - MIN_TRIM_GAP)
                    invalidate()
                    onTrimChangeListener?.onTrimChanged(trimStart, trimEnd)
                    return true
                }
                if (draggingEnd) {
                    // Same mapping as the start handle; the lower bound keeps trimEnd MIN_TRIM_GAP
                    // above trimStart.
                    trimEnd = ((x - handleWidth) / totalWidth).coerceIn(trimStart + MIN_TRIM_GAP, 1f)
                    invalidate()
                    onTrimChangeListener?.onTrimChanged(trimStart, trimEnd)
                    return true
                }
                if (draggingProgress) {
                    setProgressFromTouch(x, handleWidth, totalWidth)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                draggingStart = false
                draggingEnd = false
                draggingProgress = false
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        // Reached when ACTION_DOWN hits nothing; View.onTouchEvent returns false for a view that
        // is not clickable, so the rest of that gesture is not delivered here.
        return super.onTouchEvent(event)
    }

    /**
     * Clamps to the current trim range before notifying, so the listener never gets a position
     * outside the selection.
     */
    private fun setProgressFromTouch(x: Float, startX: Float, totalWidth: Float) {
        progress = ((x - startX) / totalWidth).coerceIn(trimStart, trimEnd)
        invalidate()
        onProgressChangeListener?.onProgressChanged(progress)
    }

    private var onTrimChangeListener: OnTrimChangeListener? = null
    private var onProgressChangeListener: OnProgressChangeListener? = null
    fun setOnTrimChangeListener(listener: OnTrimChangeListener) { onTrimChangeListener = listener }
    fun setOnProgressChangeListener(listener: OnProgressChangeListener) { onProgressChangeListener = listener }

    /**
     * Ignored while the user drags the progress line, so outside updates do not fight the finger.
     */
    fun setProgress(progress: Float) {
        if (!draggingProgress) {
            this.progress = progress.coerceIn(trimStart, trimEnd)
            invalidate()
        }
    }

    /**
     * 设置裁剪范围，但不触发回调
     */
    fun setTrim(start: Float, end: Float) {
        // The start is clamped first to leave room for the gap, then the end is clamped against
        // the new start; setTrim(0.98, 0.5) gives 0.95 and 1.0.
        trimStart = start.coerceIn(0f, 1f - MIN_TRIM_GAP)
        trimEnd = end.coerceIn(trimStart + MIN_TRIM_GAP, 1f)
        invalidate()
    }

    /**
     * 设置进度，但不触发回调
     */
    fun setProgressFromExternal(progress: Float) {
        if (!draggingProgress) {
            this.progress = progress.coerceIn(trimStart, trimEnd)
            invalidate()
        }
    }

    /**
     * Runs on the Main dispatcher so results can touch views directly, and SupervisorJob keeps one
     * failed load from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var loadJob: Job? = null
    private val thumbnailLoader = ThumbnailLoader()
    private var duration = 0L
    private var thumbnailHeight = 0

    /**
     * 使用缩略图路径直接设置（已生成好的缩略图文件）
     * @param context 上下文
     * @param thumbnailPaths 缩略图文件路径列表
     * @param thumbnailHeight 每张缩略图的目标高度（像素）
     * @param duration 视频总时长
     */
    fun setThumbnails(context: Context, thumbnailPaths: List<String>, duration: Long, thumbnailHeight: Int = dpToPx(60f)) {
        // Cancelling first keeps a running video load from adding its views over these thumbnails.
        loadJob?.cancel()
        thumbnailContainer.removeAllViews()
        this.duration = duration
        this.thumbnailHeight = thumbnailHeight
        // Before the first layout the width is 0, so the listener waits for a positive width and
        // removes itself so it runs only once.
        if (width == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (width <= 0) return
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (width > 0) {
                        showThumbnails(context, thumbnailPaths)
                    }
                }
            })
            return
        }
        showThumbnails(context, thumbnailPaths)
    }
    /**
     * 设置视频并加载缩略图
     * @param context 上下文
     * @param videoUri 视频 URI
     * @param thumbnailHeight 每张缩略图的目标高度（像素）
     * @param duration 视频总时长
     */
    fun setVideo(context: Context, videoUri: Uri, duration: Long, thumbnailHeight: Int = dpToPx(60f)) {
        loadJob?.cancel()
        thumbnailContainer.removeAllViews()
        this.duration = duration
        this.thumbnailHeight = thumbnailHeight
        if (width == 0) {
            // Pending values are kept in fields that the listener reads, so a second call before
            // layout replaces them and the one load that happens uses the latest URI, duration and
            // height.
            this.videoUri = videoUri
            this.pendingDuration = duration
            this.pendingThumbnailHeight = thumbnailHeight
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Keeps waiting only while the width is still 0 and a request is pending; once
                    // videoUri has been cleared, the listener removes itself without loading.
                    if (width <= 0 && this@TrimThumbnailView.videoUri != null) return
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (width > 0 && this@TrimThumbnailView.videoUri != null) {
                        loadThumbnailsInternal(context, this@TrimThumbnailView.videoUri!!, pendingDuration, pendingThumbnailHeight)
                        // Clearing the URI makes listeners left from earlier setVideo calls remove
                        // themselves without starting a second load.
                        this@TrimThumbnailView.videoUri = null
                    }
                }
            })
        } else {
            loadThumbnailsInternal(context, videoUri, duration, thumbnailHeight)
        }
    }

    private var videoUri: Uri? = null
    private var pendingDuration = 0L
    private var pendingThumbnailHeight = 0

    /**
     * Synchronous path: the paths are already files, so views are added at once and the loading
     * indicator is hidden.
     */
    private fun showThumbnails(context: Context, thumbnailPaths: List<String>) {
        val w = width
        if (w <= 0) {
            Logger.log("TrimThumbnailView: view width is 0")
            return
        }

        val totalW =  (w - handleWidth * 2).toInt()
        addThumbnailViews(context, thumbnailPaths, totalW)
        setLoadingVisible(false)
        invalidate()
    }

    /**
     * 生成缩略图视图
     * @param paths 缩略图文件路径列表
     * @param totalW 缩略图总宽度
     */
    private fun addThumbnailViews(context: Context, paths: List<String>, totalW: Int) {
        thumbnailContainer.removeAllViews()
        thumbnailCount = paths.size
        if (paths.isEmpty() || totalW <= 0) return

        // 均分宽度，正好填满
        val baseWidth = totalW / paths.size

        // 添加左侧占位（与左滑块等宽）
        val leftSpacer = View(context).apply {
            layoutParams = LayoutParams(handleWidth.toInt(), LayoutParams.MATCH_PARENT)
        }
        thumbnailContainer.addView(leftSpacer)

        paths.forEachIndexed { i, path ->
            // 最后一张取剩余宽度
            val w = if (i == paths.size - 1) {
                totalW - baseWidth * (paths.size - 1)
            } else {
                baseWidth
            }

            val imageView = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }

            // override decodes at the slot's width and thumbnailHeight instead of full size, and
            // with(imageView) ties the request to that view's host lifecycle.
            Glide.with(imageView)
                .load(path)
                .override(w, thumbnailHeight)
                .centerCrop()
                .into(imageView)

            thumbnailContainer.addView(imageView)
        }

        // 添加右侧占位（与右滑块等宽）
        val rightSpacer = View(context).apply {
            layoutParams = LayoutParams(handleWidth.toInt(), LayoutParams.MATCH_PARENT)
        }
        thumbnailContainer.addView(rightSpacer)
    }

    private var thumbnailCount = 0

    /**
     * The spinner is shown before the width check and hidden again if the view has no width.
     */
    private fun loadThumbnailsInternal(context: Context, videoUri: Uri, duration: Long, thumbnailHeight: Int) {
        setLoadingVisible(true)

        val w = width
        if (w <= 0) {
            Logger.log("TrimThumbnailView: view width is 0")
            setLoadingVisible(false)
            return
        }

        val totalW = (w - handleWidth * 2).toInt()

        loadJob = scope.launch {
            try {
                val paths = thumbnailLoader.loadThumbnails(context, videoUri, duration, thumbnailHeight, totalW)
                // Drops the result if the job was cancelled while the loader ran, whether by a
                // newer request or by detaching.
                if (!isActive) return@launch

                // On an empty result the container stays as cleared by the caller, and only the
                // spinner is hidden.
                if (paths.isNotEmpty()) {
                    addThumbnailViews(context, paths, totalW)
                    invalidate()
                }
                setLoadingVisible(false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.log("TrimThumbnailView load error: ${e.message}")
                setLoadingVisible(false)
            }
        }
    }

    /**
     * Only the bar and the text are toggled; loadingContainer itself stays visible.
     */
    private fun setLoadingVisible(visible: Boolean) {
        progressBar.visibility = if (visible) VISIBLE else GONE
        loadingText.visibility = if (visible) VISIBLE else GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadJob?.cancel()
        // Cancels running loads only, so the scope can still launch after reattaching.
        scope.coroutineContext.cancelChildren()
        thumbnailLoader.deleteCachedFiles()
    }
}
