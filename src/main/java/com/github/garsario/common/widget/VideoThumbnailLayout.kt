/*
 * Shows a strip of video frame thumbnails with a progress overlay, and a centered loading row
 * while the frames are fetched. setVideo records the duration. Once the view has a width, it
 * launches a coroutine in a main-dispatcher scope. That coroutine asks ThumbnailLoader for image
 * file paths sized to the width, decodes them into bitmaps and hands them to VideoThumbnailView. A
 * call made before layout is stored in the pending fields and replayed by a one-shot global layout
 * listener. Detaching cancels running loads and deletes the loader's cached files.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.garsario.R
import app.ui.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VideoThumbnailLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val thumbnailView: VideoThumbnailView
    private val loadingContainer: LinearLayout
    private val progressBar: ProgressBar
    private val loadingText: TextView

    private var thumbnailHeight = 0
    private var videoDuration: Long = 0

    /**
     * Main dispatcher lets results update views directly. SupervisorJob keeps a failed child from
     * cancelling the scope, so later loads can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var loadJob: Job? = null

    private val thumbnailLoader = ThumbnailLoader()

    /**
     * Delegates to the thumbnail view and keeps no state here.
     */
    var progress: Float
        get() = thumbnailView.progress
        set(value) {
            thumbnailView.progress = value
        }

    /**
     * Holds the latest request made before measurement. A non-null pendingUri means a load is
     * still owed.
     */
    private var pendingUri: Uri? = null
    private var pendingDuration: Long = 0
    private var pendingThumbHeight: Int = 0
    private var pendingAccurate: Boolean = false

    init {
        thumbnailView = VideoThumbnailView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        addView(thumbnailView)

        loadingContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = android.view.Gravity.CENTER
            }
            orientation = LinearLayout.HORIZONTAL
            setPadding(dpToPx(16f), dpToPx(20f), dpToPx(16f), dpToPx(4f))
        }

        progressBar = ProgressBar(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(24f),
                dpToPx(24f)
            )
        }
        loadingContainer.addView(progressBar)

        loadingText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dpToPx(4f)
                gravity = android.view.Gravity.CENTER_VERTICAL
            }
            setText(R.string.loading_thumbnails)
            textSize = 13f
            setTextColor(ContextCompat.getColor(context, R.color.theme_text_second))
        }
        loadingContainer.addView(loadingText)

        addView(loadingContainer)
    }

    /**
     * Truncates toward zero, e.g. 60dp at density 2.75 gives 165px.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Cancelling the previous job first means only the latest request can deliver thumbnails to
     * the view.
     */
    fun setVideo(
        context: Context,
        videoUri: Uri,
        duration: Long,
        thumbnailHeight: Int = dpToPx(60f),
        accurate: Boolean = false
    ) {
        loadJob?.cancel()

        this.videoDuration = duration
        this.thumbnailHeight = thumbnailHeight

        // The thumbnail view gets the duration right away, before any frames arrive.
        thumbnailView.videoDuration = duration

        // Not measured yet: remember the request and load once the first layout pass gives a width
        if (width == 0) {
            pendingUri = videoUri
            pendingDuration = duration
            pendingThumbHeight = thumbnailHeight
            pendingAccurate = accurate
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener stays registered only while the view is unmeasured and a
                    // request is pending. Otherwise it removes itself, and it loads only when
                    // there is both a width and a pending URI. Clearing pendingUri afterwards
                    // stops another listener from loading the same request again.
                    if (width <= 0 && pendingUri != null) return
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (width > 0 && pendingUri != null) {
                        loadThumbnails(context, pendingUri!!, pendingDuration, pendingThumbHeight, pendingAccurate)
                        pendingUri = null
                    }
                }
            })
            return
        }

        loadThumbnails(context, videoUri, duration, thumbnailHeight, accurate)
    }

    private fun loadThumbnails(
        context: Context,
        uri: Uri,
        duration: Long,
        thumbnailHeight: Int,
        accurate: Boolean = false
    ) {
        setLoadingVisible(true)

        // The width is read on the main thread before launching, so the loader sizes frames to the
        // width at call time.
        val viewWidth = width
        if (viewWidth <= 0) {
            Logger.error("VideoThumbnailLayout: view width is 0")
            setLoadingVisible(false)
            return
        }

        loadJob = scope.launch {
            try {
                val thumbnails = thumbnailLoader.loadThumbnails(
                    context,
                    uri,
                    duration,
                    thumbnailHeight,
                    viewWidth,
                    accurate
                )
                // Drops the results if the job was cancelled while the loader ran.
                if (isActive) {
                    decodeAndShowThumbnails(context, thumbnails, thumbnailHeight)
                    setLoadingVisible(false)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.error("VideoThumbnailLayout load error: ${e.message}")
                setLoadingVisible(false)
            }
        }
    }

    /**
     * Runs on the main dispatcher, so decoding happens on the UI thread. An empty list or zero
     * width returns without touching the view.
     */
    private fun decodeAndShowThumbnails(
        context: Context,
        filePaths: List<String>,
        thumbnailHeight: Int
    ) {
        if (filePaths.isEmpty()) return

        val viewWidth = width
        if (viewWidth <= 0) return

        val bitmaps = mutableListOf<Bitmap>()
        for (filePath in filePaths) {
            try {
                val bitmap = BitmapFactory.decodeFile(filePath)
                if (bitmap != null) {
                    bitmaps.add(bitmap)
                }
            } catch (e: Exception) {
                Logger.error("VideoThumbnailLayout decode bitmap error: ${e.message}")
            }
        }

        // If nothing decoded, the thumbnails already shown stay in place.
        if (bitmaps.isNotEmpty()) {
            thumbnailView.setThumbnails(bitmaps)
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the row takes no space once loading ends.
        loadingContainer.visibility = if (visible) VISIBLE else GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadJob?.cancel()
        // Cancels running loads only, so the scope can still launch after reattaching.
        scope.coroutineContext.cancelChildren()
        // Runs after cancellation, so no running load is still using the cached files when they
        // are removed.
        thumbnailLoader.deleteCachedFiles()
    }

    fun setOnProgressChangeListener(
        listener: VideoThumbnailView.OnProgressChangeListener
    ) {
        // The listener is passed straight to the thumbnail view, which owns the progress
        // interaction.
        thumbnailView.onProgressChangeListener = listener
    }

    fun setPlayThumbColor(color: Int) {
        thumbnailView.playThumbColor = color
    }

    fun setThumbTextColor(color: Int) {
        thumbnailView.thumbTextColor = color
    }
}
