/*
 * Plays two trimmed videos side by side, each on its own TextureView and driven by its own
 * MediaPlayer. The two players start only when both are prepared and a play has been requested.
 * setTextureViews must run before play(). It releases everything, then fills a shared surfaces
 * list with slot 0 for the primary and slot 1 for the secondary; a secondary surface that arrives
 * before slot 0 exists is parked in pendingSecondarySurface. A 50 ms main-thread ticker reports
 * time from the primary player and pauses both players at mergeEndMs. Position, completion and the
 * end check all follow only the primary.
 */
package app.merge

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.TextureView
import com.github.garsario.features.video.merge2.FitTextureView
import com.github.garsario.features.video.merge2.VideoMergeItem
import java.io.IOException

/**
 * 双屏合并播放管理器
 * 主播放器(primary) + 副播放器(secondary)在两个 TextureView 上同时播放
 */
class ScreenMergePlayerManager(
    private val context: Context
) : MergePlayerController {

    /**
     * Only indices 0 and 1 are read. play() refuses to run with fewer than two items, and seekTo
     * does nothing with fewer than two.
     */
    private var items: List<VideoMergeItem> = emptyList()

    // 双 MediaPlayer
    private var primaryPlayer: MediaPlayer? = null
    private var secondaryPlayer: MediaPlayer? = null

    // TextureView 绑定
    private var textureViews: List<TextureView> = emptyList()
    /**
     * Index 0 feeds the primary and index 1 the secondary. Index 1 can exist only after index 0,
     * which is why the pending surface is needed.
     */
    private val surfaces = mutableListOf<Surface>()
    // Holds the secondary surface while slot 0 is still empty
    private var pendingSecondarySurface: Surface? = null

    // 状态
    private var isMainPlayerPrepared = false
    private var isSecondaryPlayerPrepared = false
    /**
     * play() and resume() set this, and pause() and release() clear it. startIfReady starts the
     * players only while it is true.
     */
    private var pendingPlay = false
    private var totalDurationMs = 0L
    /**
     * This is an absolute position on the primary's timeline, trimStart included, not an offset
     * from zero.
     */
    private var mergeEndMs = 0L
    /**
     * Defaults to true, so newly built players are silent unless setMuted(false) was called
     * earlier.
     */
    private var muted = true
    /**
     * Changed only through setProgress; the progress ticker never updates it.
     */
    private var currentProgress = 0
    private var width = 0
    private var height = 0

    // 进度
    private var progressTickerRunning = false
    private val mainHandler = Handler(Looper.getMainLooper())

    // 回调
    private var timeChangedListener: ((Long, Long, Long) -> Unit)? = null
    private var playingChangedListener: ((Boolean) -> Unit)? = null
    private var progressChangedListener: ((Int) -> Unit)? = null
    private var errorListener: ((Exception) -> Unit)? = null

    override fun setErrorListener(listener: ((Exception) -> Unit)?) {
        errorListener = listener
    }

    override fun getErrorListener(): ((Exception) -> Unit)? = errorListener

    override fun setProgressListener(listener: ((Int) -> Unit)?) {
        progressChangedListener = listener
    }

    override fun getProgressListener(): ((Int) -> Unit)? = progressChangedListener

    /**
     * Calling release() first drops any previous players and surfaces, so play() must be called
     * again after rebinding.
     */
    override fun setTextureViews(textureViews: List<TextureView>) {
        this.release()

        // With fewer than two views the manager stays fully released, and textureViews remains
        // empty.
        if (textureViews.size < 2) {
            Log.e("ScreenMergePlayerManager", "需要至少2个TextureView")
            return
        }

        this.textureViews = textureViews

        // 监听主屏 TextureView
        textureViews[0].surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, w: Int, h: Int) {
                // When the primary arrives first, it takes slot 0, and any parked secondary
                // surface then moves into slot 1 so the list keeps primary-then-secondary order.
                if (surfaces.isEmpty()) {
                    surfaces.add(Surface(surfaceTexture))
                    pendingSecondarySurface?.let { surfaces.add(it) }
                    pendingSecondarySurface = null
                } else {
                    // The old Surface is released before it is replaced, so each slot holds only
                    // one live Surface.
                    surfaces[0].release()
                    surfaces[0] = Surface(surfaceTexture)
                }
                primaryPlayer?.setSurface(surfaces[0])
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, w: Int, h: Int) {}
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                // The player is detached before the Surface is released, so it never keeps
                // rendering into a released Surface.
                primaryPlayer?.setSurface(null)
                surfaces.getOrNull(0)?.release()
                if (surfaces.isNotEmpty()) {
                    // Refilling slot 0 keeps the list length unchanged, so the secondary stays at
                    // index 1.
                    surfaces[0] = Surface(surfaceTexture)
                }
                // Returning true lets the TextureView release its SurfaceTexture itself.
                return true
            }
            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
        }

        // 监听副屏 TextureView
        textureViews[1].surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, w: Int, h: Int) {
                // The secondary arrived before the primary: it is parked, and any earlier parked
                // Surface is released.
                if (surfaces.isEmpty()) {
                    pendingSecondarySurface?.release()
                    pendingSecondarySurface = Surface(surfaceTexture)
                } else if (surfaces.size < 2) {
                    surfaces.add(Surface(surfaceTexture))
                } else {
                    surfaces[1].release()
                    surfaces[1] = Surface(surfaceTexture)
                }
                // The secondary player gets slot 1 if it exists, otherwise the parked Surface.
                secondaryPlayer?.setSurface(surfaces.getOrNull(1) ?: pendingSecondarySurface)
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, w: Int, h: Int) {}
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                secondaryPlayer?.setSurface(null)
                surfaces.getOrNull(1)?.release()
                pendingSecondarySurface?.release()
                pendingSecondarySurface = null
                // Slot 1 is overwritten only if it exists; a parked Surface was already cleared
                // just above.
                if (surfaces.size >= 2) {
                    surfaces[1] = Surface(surfaceTexture)
                }
                return true
            }
            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
        }

        // 如果 TextureView 已经可用
        if (textureViews[0].isAvailable) {
            // Views that are already available will not fire onSurfaceTextureAvailable for this
            // listener, so their surfaces are built here. The primary goes first so the secondary
            // can take slot 1 instead of being parked.
            if (surfaces.isEmpty()) {
                surfaces.add(Surface(textureViews[0].surfaceTexture!!))
            } else {
                surfaces[0] = Surface(textureViews[0].surfaceTexture!!)
            }
        }
        // If the primary view is not yet available, the secondary surface is parked until the
        // primary's listener moves it into slot 1.
        if (textureViews[1].isAvailable) {
            if (surfaces.isEmpty()) {
                pendingSecondarySurface = Surface(textureViews[1].surfaceTexture!!)
            } else if (surfaces.size < 2) {
                surfaces.add(Surface(textureViews[1].surfaceTexture!!))
            } else {
                surfaces[1] = Surface(textureViews[1].surfaceTexture!!)
            }
        }
    }

    override fun setItems(items: List<VideoMergeItem>) {
        this.items = items
        // Only the total duration and end point are recomputed. Players that already exist keep
        // their old sources until the next play().
        updateTotalDuration()
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun setMuted(muted: Boolean) {
        this.muted = muted
        applyMuted(primaryPlayer)
        applyMuted(secondaryPlayer)
    }

    private fun applyMuted(mp: MediaPlayer?) {
        val volume = if (muted) 0f else 1f
        mp?.setVolume(volume, volume)
    }

    // ==================== MergePlayerController 接口 ====================

    override fun getProgress(): Int {
        return currentProgress
    }

    /**
     * Stores the value and notifies the listener synchronously; it does not seek either player.
     */
    override fun setProgress(progress: Int) {
        currentProgress = progress
        progressChangedListener?.invoke(progress)
    }

    override fun toggle() {
        // The choice rests on the primary player alone.
        if (isPlaying()) pause() else resume()
    }

    override fun play() {
        if (items.size < 2) {
            Log.e("ScreenMergePlayerManager", "需要至少2个视频")
            return
        }
        // Both players are torn down and rebuilt while the surfaces are kept. Preparation is
        // asynchronous, and whichever player reports prepared second triggers startIfReady.
        stopProgressTicker()
        primaryPlayer?.release()
        primaryPlayer = null
        secondaryPlayer?.release()
        secondaryPlayer = null
        isMainPlayerPrepared = false
        isSecondaryPlayerPrepared = false
        pendingPlay = true
        prepareMainPlayer()
        prepareSecondaryPlayer()
    }

    override fun getCurrentPosition(): Long {
        // Returns the absolute position including trimStart, not the offset that the time listener
        // reports.
        return primaryPlayer?.currentPosition?.toLong() ?: 0L
    }

    override fun getDuration(): Long = totalDurationMs

    override fun isPlaying(): Boolean = primaryPlayer?.isPlaying == true

    override fun getTimeListener(): ((Long, Long, Long) -> Unit)? = timeChangedListener

    override fun setTimeListener(listener: ((Long, Long, Long) -> Unit)?) {
        timeChangedListener = listener
    }

    override fun getPlayingListener(): ((Boolean) -> Unit)? = playingChangedListener

    override fun setPlayingListener(listener: ((Boolean) -> Unit)?) {
        playingChangedListener = listener
    }

    override fun seekTo(x: Long) {
        if (items.size < 2) return
        val item1 = items[0]
        val item2 = items[1]

        // x is an offset from each item's own trim start, clamped to that item's window. For
        // example, with trimStart 2000, trimEnd 9000 and x 8000, the target is 10000, clamped to
        // 9000.
        val target1 = (item1.trimStartMs + x).coerceIn(item1.trimStartMs, item1.trimEndMs)
        val target2 = (item2.trimStartMs + x).coerceIn(item2.trimStartMs, item2.trimEndMs)

        primaryPlayer?.let { seekPlayer(it, target1.toInt()) }
        secondaryPlayer?.let { seekPlayer(it, target2.toInt()) }
    }

    override fun pause() {
        // Clearing the flag stops a pair that is still preparing from starting on its own later.
        pendingPlay = false
        primaryPlayer?.pause()
        secondaryPlayer?.pause()
        stopProgressTicker()
        playingChangedListener?.invoke(false)
    }

    override fun resume() {
        val currentPos = getCurrentPosition()
        // At or past the end, both players are rewound to their trim starts before restarting.
        if (currentPos >= mergeEndMs) {
            seekTo(0)
        }

        if (isMainPlayerPrepared && isSecondaryPlayerPrepared) {
            primaryPlayer?.start()
            secondaryPlayer?.start()
            startProgressTicker()
            playingChangedListener?.invoke(true)
        } else {
            // If either player is still preparing, the request is only recorded, and startIfReady
            // honours it later.
            pendingPlay = true
        }
    }

    override fun release() {
        stopProgressTicker()
        // Each player is stopped before it is released, and its prepared flag is reset so
        // startIfReady cannot fire for it.
        primaryPlayer?.stop()
        primaryPlayer?.release()
        primaryPlayer = null
        isMainPlayerPrepared = false

        secondaryPlayer?.stop()
        secondaryPlayer?.release()
        secondaryPlayer = null
        isSecondaryPlayerPrepared = false

        surfaces.forEach { it.release() }
        surfaces.clear()
        pendingSecondarySurface?.release()
        pendingSecondarySurface = null

        // With the list empty, later prepare calls skip FitTextureView resizing until
        // setTextureViews runs again.
        textureViews = emptyList()
        currentProgress = 0
        pendingPlay = false
    }

    // ==================== 内部方法 ====================

    private fun updateTotalDuration() {
        // The total is the longest trimmed duration. mergeEndMs is the primary's trimStart plus that
        // total, compared against the primary's absolute position. With trimStart 2000 and a longest
        // trimmed duration of 6000, playback pauses when the primary reaches 8000.
        totalDurationMs = items.maxOfOrNull { it.trimmedDurationMs } ?: 0L
        // With no items, both values are 0, and checkMergeEnd then skips its check.
        mergeEndMs = (items.firstOrNull()?.trimStartMs ?: 0L) + totalDurationMs
    }

    private fun prepareMainPlayer() {
        val item = items[0]

        Log.d("ScreenMergePlayerManager", "prepareMainPlayer: trimStart=${item.trimStartMs}, trimEnd=${item.trimEndMs}")

        // 调整 TextureView 大小
        val tv = textureViews.getOrNull(0)
        // Only a FitTextureView is resized, to the item's display size; other views keep their
        // size.
        if (tv is FitTextureView) {
            tv.setVideoSize(item.displayWidth, item.displayHeight)
        }

        val mp = MediaPlayer()
        try {
            mp.setDataSource(context, item.uri)
            // If slot 0 is not ready yet, the primary listener attaches the Surface once it
            // becomes available.
            surfaces.getOrNull(0)?.let { mp.setSurface(it) }
            applyMuted(mp)

            mp.setOnPreparedListener { mediaPlayer ->
                isMainPlayerPrepared = true
                // 使用原始 trimStart，不做预滚偏移
                val seekMs = item.trimStartMs
                // A trim start of 0 needs no seek, because playback already begins at 0.
                if (seekMs > 0) {
                    seekPlayer(mediaPlayer, seekMs.toInt())
                }
                startIfReady()
            }

            mp.setOnCompletionListener {
                // Completion of the primary pauses both players; completion of the secondary is
                // ignored.
                onPlaybackCompleted()
            }

            mp.setOnErrorListener { mediaPlayer, what, extra ->
                Log.e("ScreenMergePlayerManager", "Main player error: what=$what, extra=$extra")
                errorListener?.invoke(IOException("Main player error: what=$what, extra=$extra"))
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }

            mp.prepareAsync()
        } catch (e: Exception) {
            Log.e("ScreenMergePlayerManager", "Failed to prepare main player", e)
            errorListener?.invoke(e)
        }

        // The player is stored even when setup threw, so a later release() still frees it.
        primaryPlayer = mp
    }

    private fun prepareSecondaryPlayer() {
        val item = items[1]

        Log.d("ScreenMergePlayerManager", "prepareSecondaryPlayer: trimStart=${item.trimStartMs}, trimEnd=${item.trimEndMs}")

        // 调整 TextureView 大小
        val tv = textureViews.getOrNull(1)
        if (tv is FitTextureView) {
            tv.setVideoSize(item.displayWidth, item.displayHeight)
        }

        // The secondary uses slot 1 if present, otherwise the parked Surface, so it can render
        // before the primary view exists.
        val mp = MediaPlayer()
        try {
            mp.setDataSource(context, item.uri)
            (surfaces.getOrNull(1) ?: pendingSecondarySurface)?.let { mp.setSurface(it) }
            applyMuted(mp)

            mp.setOnPreparedListener { mediaPlayer ->
                isSecondaryPlayerPrepared = true
                // 使用原始 trimStart，不做预滚偏移
                val seekMs = item.trimStartMs
                if (seekMs > 0) {
                    seekPlayer(mediaPlayer, seekMs.toInt())
                }
                startIfReady()
            }

            mp.setOnCompletionListener {
                // 副播放器完成，不需要特殊处理
            }

            mp.setOnErrorListener { mediaPlayer, what, extra ->
                Log.e("ScreenMergePlayerManager", "Secondary player error: what=$what, extra=$extra")
                errorListener?.invoke(IOException("Secondary player error: what=$what, extra=$extra"))
                true
            }

            mp.prepareAsync()
        } catch (e: Exception) {
            Log.e("ScreenMergePlayerManager", "Failed to prepare secondary player", e)
            errorListener?.invoke(e)
        }

        secondaryPlayer = mp
    }

    private fun startIfReady() {
        // All three conditions must hold, so the first prepared callback waits and the second one
        // starts both players together.
        if (isMainPlayerPrepared && isSecondaryPlayerPrepared && pendingPlay) {
            primaryPlayer?.start()
            secondaryPlayer?.start()
            startProgressTicker()
            playingChangedListener?.invoke(true)
            // Listeners receive a progress of 0 each time playback starts from preparation.
            progressChangedListener?.invoke(0)
        }
    }

    // 到达合成结束点时暂停
    private fun checkMergeEnd() {
        // A mergeEndMs of 0 means no items were set, so the end check is skipped.
        if (mergeEndMs > 0) {
            val currentPos = primaryPlayer?.currentPosition?.toLong() ?: 0L
            if (currentPos >= mergeEndMs) {
                pause()
            }
        }
    }

    private fun seekPlayer(mp: MediaPlayer, timeMs: Int) {
        // From API 26, SEEK_CLOSEST lands on the exact frame. Older versions seek with the
        // single-argument form, which may land on a nearby sync frame.
        if (Build.VERSION.SDK_INT >= 26) {
            mp.seekTo(timeMs.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            mp.seekTo(timeMs)
        }
    }

    private fun startProgressTicker() {
        // This guard keeps a second Runnable loop from starting while one is already running.
        if (progressTickerRunning) return
        progressTickerRunning = true
        mainHandler.post(object : Runnable {
            override fun run() {
                // The flag is checked on every run, so a run already queued stops the loop once
                // stopProgressTicker has cleared it.
                if (!progressTickerRunning) return
                val currentPos = primaryPlayer?.currentPosition?.toLong() ?: 0
                // This is the primary position minus its trim start. For example, position 5000
                // with trimStart 2000 gives 3000, and the listener receives (3000, total, 5000).
                val offsetPos = currentPos - (items.firstOrNull()?.trimStartMs ?: 0L)

                // 回调进度
                timeChangedListener?.invoke(offsetPos, totalDurationMs, currentPos)

                // The end check runs after reporting, so the listener sees the final position
                // before the pause.
                checkMergeEnd()

                // The Runnable reschedules itself every 50 ms until the flag is cleared.
                mainHandler.postDelayed(this, 50)
            }
        })
    }

    private fun stopProgressTicker() {
        progressTickerRunning = false
        // Passing null removes every pending post on this handler, including the ticker Runnable.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun onPlaybackCompleted() {
        // 主播放器播放完成，暂停所有播放器
        pause()
        playingChangedListener?.invoke(false)
    }
}
