/*
 * Called with the chosen AspectRatio; (-1, -1) stands for free crop.
 */
package app.crop

fun interface OnAspectRatioSelectedListener {
    fun onAspectRatioSelected(ratio: AspectRatio)
}
