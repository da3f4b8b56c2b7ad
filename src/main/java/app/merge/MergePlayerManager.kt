/*
 * Drives video-merge playback by keeping one player per mode and routing each control call to the
 * player that belongs to the stored play mode. The start methods first set the mode, then create
 * the player for it if needed and push the stored items and surface into it. Listeners, items and
 * view size are stored here and copied into a player when it is built or started. A player of the
 * other mode is not stopped on a mode switch; both live until release.
 */
package app.merge

import android.content.Context
import android.view.TextureView
import com.github.garsario.features.video.merge2.MergePlayMode
import com.github.garsario.features.video.merge2.VideoMergeItem

class MergePlayerManager(
    private val context: Context
) {

    /** 顺序播放 */
    private var sequentialPlayer: SequentialPlayerManager? = null

    /** 画面合并播放 */
    private var screenMergePlayer: ScreenMergePlayerManager? = null

    /** 当前片段 */
    private var items: List<VideoMergeItem> = emptyList()

    /** 当前播放模式 */
    private var playMode: MergePlayMode = MergePlayMode.SEQUENTIAL

    /** used for screen merge mode */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Changed only through setPlayMode, and both start methods pass the stored value back, so
     * switching modes keeps the last value.
     */
    private var autoPlay = true

    /**
     * Listener fields are copied into a player only when that player is first built, so set them
     * before the first start call.
     */
    private var onPlayStateChanged: ((Boolean) -> Unit)? = null
    private var onProgress: ((Long, Long, Long) -> Unit)? = null
    private var onIndexChanged: ((Int) -> Unit)? = null
    private var onError: ((Exception) -> Unit)? = null

   fun startScreenMerge(
       textureViews: List<TextureView>
   ) {
       // Only records the mode; a sequential player created earlier keeps running until it is
       // paused or released.
       setPlayMode(MergePlayMode.SCREEN_MERGE, autoPlay)

       val player = ensureScreenMergePlayer()
       // Items, mute flag and size are all applied before the texture views are handed over.
       player.setItems(items)
       player.setMuted(autoPlay)
       // Uses the size stored by setViewSize, so a call made before this method still reaches a
       // newly built player; both values are 0 if it was never called.
       player.setSize(viewWidth, viewHeight)

       player.setTextureViews(textureViews)
   }

    fun startSequential(
        textureView: TextureView
    ) {
        setPlayMode(MergePlayMode.SEQUENTIAL, autoPlay)

        val player = ensureSequentialPlayer()
        // Pushes the stored list so a player built on this call starts with the items given
        // earlier to setItems.
        player.setItems(items)

        player.attachTextureView(
            textureView
        )
    }

    fun togglePlayback() {
        when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.togglePlayback()
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.toggle()
        }
    }

    /** 当前播放进度 */
    fun getCurrentPosition(): Long {
        // Each query reads only the current mode's player; before that player exists the fallback
        // 0 is returned.
        return when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.getTotalPosition() ?: 0L
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.getCurrentPosition() ?: 0L
        }
    }

    /** 当前片段 index */
    fun getCurrentIndex(): Int {
        return when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.getCurrentIndex() ?: 0
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.getProgress() ?: 0
        }
    }

    /** 总时长 */
    fun getDuration(): Long {
        return when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.getTotalDurationMs() ?: 0L
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.getDuration() ?: 0L
        }
    }

    /**
     * These getters return the stored listeners, not the ones a player currently holds.
     */
    fun getOnError(): ((Exception) -> Unit)? {
        return onError
    }

    fun getOnPlayStateChanged(): ((Boolean) -> Unit)? {
        return onPlayStateChanged
    }

    fun getOnProgress(): ((Long, Long, Long) -> Unit)? {
        return onProgress
    }

    fun getOnIndexChanged(): ((Int) -> Unit)? {
        return onIndexChanged
    }


    private fun ensureSequentialPlayer(): SequentialPlayerManager {
        // Builds the player once and caches it; the listeners present at that moment are attached,
        // and a null one is skipped.
        return sequentialPlayer ?: SequentialPlayerManager(context).also { player ->
            onPlayStateChanged?.let { player.setOnPlayingChanged(it) }
            onIndexChanged?.let { player.setOnIndexChanged(it) }
            onError?.let { player.setOnError(it) }
            // The lambda reads onProgress on every call, so a later setOnProgress still reaches
            // this player; the fourth value from the player is dropped.
            player.setOnProgress { pos, totalPos, duration, _ ->
                onProgress?.invoke(pos, totalPos, duration)
            }
            sequentialPlayer = player
        }
    }

    private fun ensureScreenMergePlayer(): ScreenMergePlayerManager {
        // Here onProgress is passed as it is now, so a listener set after creation never reaches
        // this player.
        return screenMergePlayer ?: ScreenMergePlayerManager(context).also { player ->
            onPlayStateChanged?.let { player.setPlayingListener(it) }
            onProgress?.let { player.setTimeListener(it) }
            onIndexChanged?.let { player.setProgressListener(it) }
            onError?.let { player.setErrorListener(it) }
            screenMergePlayer = player
        }
    }

    fun isPlaying(): Boolean {
        return when (playMode) {
            // Reports false when the current mode's player has not been created yet.
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.isPlaying ?: false
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.isPlaying() ?: false
        }
    }

    /** 暂停 */
    fun pause() {
        when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.pause()
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.pause()
        }
    }

    /** 恢复播放 */
    fun resume() {
        when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.play()
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.resume()
        }
    }

    fun stop() {
        when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.restart()
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.play()
        }
    }

    /** 释放资源 */
    fun release() {
        // Both players are released because either mode may have built one; nulling them makes the
        // next start build fresh players, while mode, listeners and view size are kept.
        sequentialPlayer?.release()
        screenMergePlayer?.release()
        sequentialPlayer = null
        screenMergePlayer = null
        items = emptyList()
    }

    fun seekTo(position: Long) {
        when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.seekToTotalPosition(position)
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.seekTo(position)
        }
    }

    /** 切换片段 */
    fun setVolume(position: Int) {
        when (playMode) {
            // The position goes to selectItem in sequential mode and to setProgress in screen
            // merge mode.
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.selectItem(position)
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.setProgress(position)
        }
    }

    fun setOnError(listener: ((Exception) -> Unit)?) {
        // Only the field changes; a player already built keeps the listener it got at creation.
        onError = listener
    }

    fun setOnPlayStateChanged(listener: ((Boolean) -> Unit)?) {
        onPlayStateChanged = listener
    }

    fun setOnProgress(listener: ((Long, Long, Long) -> Unit)?) {

        onProgress = listener
    }

    fun setOnIndexChanged(listener: ((Int) -> Unit)?) {
        onIndexChanged = listener
    }

    fun setPlayMode(mode: MergePlayMode, autoPlay: Boolean = true) {
        playMode = mode
        this.autoPlay = autoPlay
    }

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        // Forwarded at once if the screen merge player exists; otherwise startScreenMerge applies
        // it.
        screenMergePlayer?.setSize(width, height)
    }

    fun setItems(items: List<VideoMergeItem>) {
        this.items = items
        // Only the current mode's player is updated; the other one receives the list the next time
        // its start method runs.
        when (playMode) {
            MergePlayMode.SEQUENTIAL -> sequentialPlayer?.setItems(items)
            MergePlayMode.SCREEN_MERGE -> screenMergePlayer?.setItems(items)
        }
    }
}
