/*
 * Holds fixed size, padding, border and shape constants for a large Material 3 icon button, with
 * some shapes defined as aliases of others.
 */
package ui.tokens

import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.ui.unit.dp

object LargeIconButtonTokens {
    val BorderWidth = 2.dp
    val ContainerShape = ShapeKeyTokens.CornerFull
    val ExtraLargeShape = ShapeKeyTokens.CornerExtraLarge
    val IconPadding = 16.dp
    val IconPaddingVertical = 16.dp
    val IconSize = 32.dp
    val LargeShape = ShapeKeyTokens.CornerLarge
    /**
     * PressedShape is an alias of ExtraLargeShape, so changing that value changes it too.
     */
    val PressedShape = ExtraLargeShape
    val SelectedContainerSize = 48.dp
    val ToggledContainerSize = 48.dp
    val ContainerSize = 96.dp
    val ToggledIconSize = 32.dp
    val SelectedIconSize = 32.dp
    /**
     * ToggledShape follows ContainerShape in the same way.
     */
    val ToggledShape = ContainerShape
}
