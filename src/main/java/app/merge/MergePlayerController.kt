/*
 * Contract for the merge preview player: callers hand it the items and surfaces, drive it with
 * play, pause, seek and toggle, and hear back through nullable listeners that are set and read in
 * pairs.
 */
package app.merge

import android.view.TextureView
import com.github.garsario.features.video.merge2.VideoMergeItem

/** Playback of the merge preview: the items, the surfaces they play on, transport and listeners. */
interface MergePlayerController {
    fun setErrorListener(listener: ((Exception) -> Unit)?)
    fun getErrorListener(): ((Exception) -> Unit)?
    fun setProgressListener(listener: ((Int) -> Unit)?)
    fun getProgressListener(): ((Int) -> Unit)?
    fun setTextureViews(textureViews: List<TextureView>)
    fun setItems(items: List<VideoMergeItem>)
    fun setSize(width: Int, height: Int)
    fun setMuted(muted: Boolean)
    /**
     * Progress is an Int, kept apart from the Long position and duration below.
     */
    fun getProgress(): Int
    fun setProgress(progress: Int)
    fun toggle()
    fun play()
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun isPlaying(): Boolean
    fun getTimeListener(): ((Long, Long, Long) -> Unit)?
    fun setTimeListener(listener: ((Long, Long, Long) -> Unit)?)
    fun getPlayingListener(): ((Boolean) -> Unit)?
    fun setPlayingListener(listener: ((Boolean) -> Unit)?)
    fun seekTo(x: Long)
    fun pause()
    fun resume()
    fun release()
}
