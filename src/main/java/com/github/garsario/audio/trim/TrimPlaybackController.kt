/*
 * Plays an audio Uri with MediaPlayer and keeps an AudioRangeView's playhead in step while
 * enforcing the view's trim range. prepare or initPlayer must run before any other call, and
 * togglePlayback does nothing until the asynchronous prepare sets prepared and duration. While
 * playing, a background thread polls every pollIntervalMs and posts updates to the UI thread,
 * where MIDDLE mode stops at the right handle and SIDES mode jumps over the middle. playbackThread
 * is guarded by lock so a new poller starts only when none is registered.
 */
package com.github.garsario.audio.trim

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.math.MathUtils

class TrimPlaybackController(
  val activity: Activity,
  val audioUri: Uri,
  val audioRangeView: AudioRangeView) {

  private val handler = Handler(Looper.getMainLooper())
  private val lock = Any()
  private var playbackThread: Thread? = null
  /**
   * Track length in milliseconds, 0 until onPrepared runs.
   */
  var duration = 0
    private set
  private var prepared = false
  private lateinit var mediaPlayer :MediaPlayer
  var listener: TrimCallback? = null

  private val progressRunnable = Runnable {
    pollProgress()
  }


  fun initPlayer() {
    mediaPlayer = MediaPlayer()

    mediaPlayer.apply {
      setOnCompletionListener {
        mp ->
        onPlaybackCompleted(mp)
      }
      setOnPreparedListener { mp ->
        onPrepared(mp)
      }

      // Failures are only printed, so prepared stays false and togglePlayback keeps returning
      // early.
      try {
        setDataSource(activity, audioUri)
        prepareAsync()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  private fun onPrepared(mp: MediaPlayer?) {
    prepared = true
    duration = mediaPlayer.duration
    audioRangeView.audioDuration = duration
    // Playback starts at the left handle: a 60000 ms track with leftProgress 0.25 seeks to 15000.
    seekTo((duration * audioRangeView.leftProgress).toInt())
  }

  private fun onPlaybackCompleted(mp: MediaPlayer?){
    activity.runOnUiThread{
      //播放结束
      resetToTrimStart()
    }
  }

  /**
   * The loop ends once the player is not playing or throws. It clears playbackThread under lock so
   * the next start creates a fresh thread.
   */
  private fun pollProgress() {
    while (true) {
      var isPlaying: Boolean
      synchronized(lock) {
        isPlaying = try {
          mediaPlayer.isPlaying
        } catch (e: Exception) {
          false
        }
        if (!isPlaying) {
          playbackThread = null
        }
      }
      if (!isPlaying) {
        break
      }

      activity.runOnUiThread { updateProgressOnUi() }

      try {
        Thread.sleep(pollIntervalMs)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }



  private fun updateProgressOnUi() {
    if (prepared && mediaPlayer.isPlaying) {
      val current = mediaPlayer.currentPosition
      // 30000 ms of a 60000 ms track gives 0.5. The listener gets this value clamped to 0..1,
      // while the view gets the raw value.
      val time = current * 1.0f / duration
      listener?.onScaleChanged(MathUtils.clamp(time, 0f, 1f))
      if (time != audioRangeView.playProgress) {
        audioRangeView.updatePlayProgress(time)
      }

      // 不同的裁剪模式，控制的逻辑不同
      val trimMode = audioRangeView.trimMode
      val startTime = (duration * audioRangeView.leftProgress).toInt()
      val endTime = (duration * audioRangeView.rightProgress).toInt()
      when (trimMode) {
        AudioTrimMode.MIDDLE -> if (current >= endTime) {
          //中间区域裁剪，播放到了right位置就停止播放
          pausePlayback()
          resetToTrimStart()
        }
        AudioTrimMode.SIDES -> {
          // The check is strict: with handles at 15000 and 45000, a position of 20000 triggers a
          // jump to 45000, while positions at or beyond either handle play on.
          if (current > startTime && current < endTime) {
            //两边区域裁剪，播放到了left，也就是中间区域，就跳到right位置继续播放
            mediaPlayer.pause()
            //先监听定位完成，之后再进行播放
            mediaPlayer.setOnSeekCompleteListener(segmentSeekListener)
            seekTo(endTime)
          }
        }
      }
    }
  }

  fun togglePlayback() {
    if (!prepared) {
      return
    }
    if (isPlaying()) {
      pauseIfPlaying()
    } else {
      startPlaybackAfterSeek()
    }
  }

  /**
   * seek操作之后进行播放
   */
  private fun startPlaybackAfterSeek() {
    // Clears any one-shot seek listener so that a later unrelated seek does not restart playback.
    mediaPlayer.setOnSeekCompleteListener(null)
    mediaPlayer.start()

    synchronized(lock) {
      if (playbackThread == null) {
        playbackThread = Thread(progressRunnable)
        playbackThread!!.start()
      }
    }

    listener?.onEnabledChanged(true)

    val currentProgress = mediaPlayer.currentPosition * 1.0f / duration
    if (currentProgress != audioRangeView.playProgress) {
      audioRangeView.updatePlayProgress(currentProgress)
    }
  }

  fun pausePlayback() {
    mediaPlayer.pause()
    listener?.onEnabledChanged(false)
  }

  private val segmentSeekListener = object :MediaPlayer.OnSeekCompleteListener{
    override fun onSeekComplete(mp: MediaPlayer) {
      //监听到定位完成，就进行播放
      startPlaybackAfterSeek()
    }
  }

  fun isPlaying(): Boolean{
    return mediaPlayer.isPlaying
  }

  fun prepare() {
    initPlayer()
  }

  /**
   * MIDDLE mode moves the playhead back to the left handle without pausing here. SIDES mode pauses
   * and returns to 0, the start of the first kept part.
   */
  fun resetToTrimStart() {
    val trimMode = audioRangeView.trimMode
    val startProgress = audioRangeView.leftProgress

    when (trimMode) {
      AudioTrimMode.MIDDLE -> {
        audioRangeView.updatePlayProgress(startProgress)
        seekTo((startProgress * duration).toInt())
      }
      AudioTrimMode.SIDES -> {
        pausePlayback()
        audioRangeView.updatePlayProgress(0f)
        seekTo(0)
      }
    }
    listener?.onEnabledChanged(false)
  }

  /**
   * Clears prepared first so togglePlayback ignores later calls; exceptions, including one from an
   * uninitialised mediaPlayer, are only printed.
   */
  fun release() {
    prepared = false
    try {
      if(mediaPlayer.isPlaying){
        mediaPlayer.stop()
      }
      mediaPlayer.release()
    }catch (e: java.lang.Exception){
      e.printStackTrace()
    }
  }


  fun seekToFractionThenResume(time: Float){
    mediaPlayer.setOnSeekCompleteListener(seekResumeListener)
    seekToFraction(time)
  }

  private val seekResumeListener = object :MediaPlayer.OnSeekCompleteListener{
    override fun onSeekComplete(mp: MediaPlayer) {
      startPlaybackAfterSeek()
    }
  }

  /**
   * A value of 1.3 is clamped to 1, so on a 60000 ms track it seeks to 60000 and puts the playhead
   * at the end.
   */
  fun seekToFraction(time: Float) {
    val progress = MathUtils.clamp(time, 0f, 1f)

    val seekTo = (duration * progress).toInt()
    audioRangeView.updatePlayProgress(progress)
    seekTo(seekTo)
  }


  /**
   * Clamps the position into 0..duration. From API 26, SEEK_CLOSEST lands on the exact position
   * rather than a nearby sync frame.
   */
  private fun seekTo(position: Int) {
    try {
      var fixExo = position
      val fixEnd = duration
      //处理一下seekto的范围问题
      if (fixExo < 0) {
        fixExo = 0
      } else if (position > fixEnd) {
        fixExo = fixEnd
      }
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        mediaPlayer.seekTo(fixExo.toLong(), MediaPlayer.SEEK_CLOSEST)
      } else {
        mediaPlayer.seekTo(fixExo)
      }
    }catch (e: java.lang.Exception){
      e.printStackTrace()
    }
  }


  fun pauseIfPlaying() {
    if (mediaPlayer.isPlaying) {
      pausePlayback()
    }
  }

  companion object {
    const val pollIntervalMs = 50L
  }

}
