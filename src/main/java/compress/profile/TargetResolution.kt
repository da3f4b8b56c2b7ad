/*
 * Models three ways to set the output size: one resolution value, an explicit width and height, or
 * a percentage, each tagged by a fixed kind code of 0, 1 or 2.
 */
package compress.profile

import app.compress.CompressUtils

sealed class TargetResolution {
    abstract val kind: Int

    data class ResolutionTargetResolution(
        val resolution: Int,
    ) : TargetResolution() {
        override val kind = 0
    }

    data class PixelTargetResolution(
        val width: Int,
        val height: Int,
    ) : TargetResolution() {
        override val kind = 1
    }

    data class PercentageTargetResolution(
        val percentage: Float,
    ) : TargetResolution() {
        override val kind = 2
    }

    companion object {
        @JvmStatic
        fun getDefault(): TargetResolution = ResolutionTargetResolution(resolution = CompressUtils.getDefaultResolution())
    }
}
