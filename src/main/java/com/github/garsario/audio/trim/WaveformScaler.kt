/*
 * Normalizes per-frame gains for drawing a waveform. analyze smooths the gains, scales them into
 * 0..255, builds a histogram and picks an offset and span that trim the quietest and loudest
 * outliers. analyze must run before getNormalizedGain; otherwise span is 0 and getNormalizedGain
 * returns raw smoothed gains clamped to 0.01..1.
 */
package com.github.garsario.audio.trim

import kotlin.math.min

class WaveformScaler (val frameCount: Int, val frameGains: IntArray) {
  var scale = 0f
  var offset = 0f
  var span = 0f

  fun getCount(): Int {
    return frameCount
  }

  fun analyze() {
    // 获取最大增益
    var maxGain = 1.0f
    for (i in 0 until frameCount) {
      val gain = smoothedGain(i, frameCount, frameGains)
      if (gain > maxGain) {
        maxGain = gain
      }
    }

    scale = 1.0f
    if (maxGain > 255.0) {
      // Gains above 255 are scaled down so the peak maps to 255; for example, a peak of 510 gives
      // scale 0.5. Smaller peaks keep scale 1.
      scale = 255 / maxGain
    }

    // 构建一个增益的直方图
    val histogram = IntArray(256)
    var maxHistogramValue = 0f
    for (i in 0 until frameCount) {
      val gain = smoothedGain(i, frameCount, frameGains)
      var histIndex = (gain * scale).toInt()
      if (histIndex < 0) {
        histIndex = 0
      }
      if (histIndex > 255) {
        histIndex = 255
      }

      if (histIndex.toFloat() > maxHistogramValue) {
        maxHistogramValue = histIndex.toFloat()
      }
      histogram[histIndex]++
    }

    // 更新我的直方图数据。尝试参数最小偏移到处，我的波形数据不超过总数据的1/20
    offset = 0.0f
    var total = 0
    // offset moves past the quietest bins until they hold at least 1/20 of the frames, which is 50
    // of 1000 frames.
    while (offset < 255f && total < frameCount / 20) {
      total += histogram[offset.toInt()]
      offset += 1f
    }

    // 尝试不参与计算的最大偏移
    var i = maxHistogramValue
    total = 0
    while (i > 2 && total < frameCount / 100) {
      total += histogram[i.toInt()]
      i -= 1f
    }

    span = i - offset
  }
  /**
   * Averages a frame with its neighbors, over two values at the edges and three inside; with a
   * single frame it returns that frame's gain.
   */
  private fun smoothedGain(i: Int, numFrames: Int, gains: IntArray?): Float {
    val lastFrame = numFrames - 1
    val k = min(i, lastFrame)
    return if (numFrames < 2) {
      gains!![k].toFloat()
    } else if (k == 0) {
      gains!![0] / 2.0f + gains[1] / 2.0f
    } else if (k == lastFrame) {
      gains!![numFrames - 2] / 2.0f + gains[lastFrame] / 2.0f
    } else {
      gains!![k - 1] / 3.0f + gains[k] / 3.0f + gains[k + 1] / 3.0f
    }
  }


  fun getNormalizedGain(i: Int): Float {
    var value: Float
    = if (span > 0) {
      (smoothedGain(i, frameCount, frameGains) * scale - offset) / span
    } else {
      smoothedGain(i, frameCount, frameGains)
    }

    if (value < 0.01f) {
      value = if (value < 0.0f) 0.0f else 0.01f
    }

    if (value > 1.0) {
      value = 1.0f
    }

    return value
  }


}
