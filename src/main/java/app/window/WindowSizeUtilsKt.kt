/*
 * Picks a size class from this candidate set for the given window metrics via
 * WindowSizeClassCalculator.
 */
package app.window

import androidx.window.layout.WindowMetrics
import app.jalvevio.WindowSizeClass
import app.jalvevio.WindowSizeClassCalculator

public fun Set<WindowSizeClass>.computeSizeClass(windowMetrics: WindowMetrics): WindowSizeClass {
	return WindowSizeClassCalculator.calculate(this, windowMetrics.d(), windowMetrics.c())
}
