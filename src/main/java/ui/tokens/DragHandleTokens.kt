/*
 * Holds fixed Material 3 drag-handle sizes, colors, shapes and elevations as constants for
 * composables to read. The resting and dragged states share most values; only names such as
 * ContainerHeightDragged and ContainerWidthDragged are specific to the dragged state.
 */
package ui.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.ui.unit.dp

object DragHandleTokens {
    val ContainerElevation = ElevationTokens.Level0
    val ContainerHeightDragged = 12.dp
    val ContainerWidth = 52.dp
    /**
     * The dragged width equals ContainerWidth, so dragging does not change the width.
     */
    val ContainerWidthDragged = 52.dp
    val DraggedHandleColor = ColorSchemeKeyTokens.OnSurface
    val DraggedHandleElevation = ElevationTokens.Level0
    val DraggedHandleShape = ShapeKeyTokens.CornerMedium
    val HandleColor = ColorSchemeKeyTokens.OnSurface
    val HandleElevation = ElevationTokens.Level0
    val HandleHeight = 12.dp
    val HandleShape = ShapeKeyTokens.CornerMedium
    val HandleWidth = 24.dp
    val OutlineColor = ColorSchemeKeyTokens.Outline
    val StateLayerInset = 4.dp
    val StateLayerShape = ShapeKeyTokens.CornerFull
    /**
     * The 48.dp state layer is larger than the 24 by 12 handle it surrounds.
     */
    val StateLayerSize = 48.dp
}
