package fontscale

import androidx.annotation.RestrictTo
import f.j1_2
import java.util.Arrays

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class TableFontScaleConverter @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
  @j1_2 val fromSpValues: FloatArray,
  @j1_2 val toDpValues: FloatArray
) : FontScaleConverter {
  /**
   * Both arrays must be non-empty because interpolate reads the last element. A length mismatch or
   * an empty array throws IllegalArgumentException.
   */
  init {
    require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
      "Array lengths must match and be nonzero"
    }
  }

  override fun dpToSp(dpValue: Float): Float = interpolate(dpValue, toDpValues, fromSpValues)

  override fun spToDp(spValue: Float): Float = interpolate(spValue, fromSpValues, toDpValues)

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || other !is TableFontScaleConverter) {
      return false
    }
    return Arrays.equals(fromSpValues, other.fromSpValues) &&
      Arrays.equals(toDpValues, other.toDpValues)
  }

  override fun hashCode(): Int = Arrays.hashCode(fromSpValues) * 31 + Arrays.hashCode(toDpValues)

  override fun toString(): String =
    "FontScaleConverter{fromSpValues=${Arrays.toString(fromSpValues)}" +
      ", toDpValues=${Arrays.toString(toDpValues)}}"

  companion object {
    /**
     * Interpolates [yValues] according to the piecewise linear curve defined by [xValues]. May be
     * used to convert between display scale-independent (DP) values and text scale-independent
     * (SP) values in either direction depending on which is passed as `xValues` and which as
     * `yValues`.
     */
    private fun interpolate(value: Float, xValues: FloatArray, yValues: FloatArray): Float {
      val x = Math.abs(value)
      val sign = Math.signum(value)
      // binarySearch needs xValues sorted ascending. Each array serves as xValues in one
      // direction, so both must be ascending.
      var index = Arrays.binarySearch(xValues, x)
      val y: Float
      if (index >= 0) {
        y = yValues[index]
      } else {
        // No exact match, so interpolate linearly between the two nearest points.
        index = -index - 1
        // This is true only when the insertion point is past the end. With fromSp [8, 10] and toDp
        // [16, 20], spToDp(20) = 20 * (20 / 10) = 40.
        if (index - 1 >= xValues.size - 1) {
          // Past the last entry: extrapolate along the line from zero through the last entry.
          val nearestCurveVertex = xValues[xValues.size - 1]
          val nearestToValue = yValues[xValues.size - 1]
          if (nearestCurveVertex == 0.0f) {
            // Avoid dividing by zero
            return 0f
          }
          return value * (nearestToValue / nearestCurveVertex)
        } else {
          val x0: Float
          val y0: Float
          val x1: Float
          val y1: Float
          if (index - 1 == -1) {
            // Below the first entry: interpolate from zero.
            x0 = 0.0f
            x1 = xValues[0]
            y0 = 0.0f
            y1 = yValues[0]
          } else {
            x0 = xValues[index - 1]
            x1 = xValues[index]
            y0 = yValues[index - 1]
            y1 = yValues[index]
          }
          // With the same tables, spToDp(9) = 18, and spToDp(4) runs from (0, 0) to (8, 16),
          // giving 8.
          y = MathUtils.mapRange(y0, y1, x0, x1, x)
        }
      }
      // The curve is symmetric about zero, so spToDp(-9) = -18.
      return sign * y
    }
  }
}
