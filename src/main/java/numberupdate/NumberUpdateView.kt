/*
 * Draws a compact pill-shaped stepper: a decrement button, a one-line label and an increment
 * button in a row. NumberUpdateView supplies the rounded Surface and the defaults, then passes
 * every argument unchanged to NumberUpdateContent, which lays out the pieces, and each button is a
 * ClickableIcon. Nothing here holds state: the caller owns the number, passes it in as text and
 * updates it from the callbacks. Each button's enablement comes from a predicate called during
 * composition, while enabled only decides whether the two coloured dividers are drawn.
 */
package numberupdate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.github.daldeno.R

/**
 * The default painters and colour are resolved during composition, so they follow the current
 * theme and resources. Because the default predicates return false, a caller must pass
 * isDecrementEnabled and isIncrementEnabled for the buttons to respond.
 */
@Composable
fun NumberUpdateView(
    modifier: Modifier = Modifier,
    text: String,
    onDecrement: () -> Unit = ::onDecrementDefault,
    onIncrement: () -> Unit = ::onIncrementDefault,
    isDecrementEnabled: () -> Boolean = ::isDecrementEnabledDefault,
    isIncrementEnabled: () -> Boolean = ::isIncrementEnabledDefault,
    onLongPress: () -> Unit = ::onLongPressDefault,
    decrementIcon: Painter = painterResource(id = R.drawable.rounded_remove_24),
    incrementIcon: Painter = painterResource(id = R.drawable.rounded_add_24),
    enabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.primary
) {
    // Corners of 50 percent on a 36dp-high surface make the ends fully round. The Row inside pads
    // 2dp above and below, which leaves 32dp and matches its minHeight.
    Surface(
        modifier = modifier
            .height(36.dp),
        shape = RoundedCornerShape(percent = 50),
        color = MaterialTheme.colorScheme.surface,
    ) {
        NumberUpdateContent(
            decrementIcon = decrementIcon,
            onDecrement = onDecrement,
            isDecrementEnabled = isDecrementEnabled,
            enabled = enabled,
            color = color,
            onLongPress = onLongPress,
            text = text,
            incrementIcon = incrementIcon,
            onIncrement = onIncrement,
            isIncrementEnabled = isIncrementEnabled
        )
    }
}

@Composable
private fun NumberUpdateContent(
    decrementIcon: Painter,
    onDecrement: () -> Unit,
    isDecrementEnabled: () -> Boolean,
    enabled: Boolean,
    color: Color,
    onLongPress: () -> Unit,
    text: String,
    incrementIcon: Painter,
    onIncrement: () -> Unit,
    isIncrementEnabled: () -> Boolean
) {
    // SpaceBetween pushes the buttons to the ends when the caller's modifier makes the surface
    // wider than the content.
    Row(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .defaultMinSize(minHeight = 32.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ClickableIcon(
            painter = decrementIcon,
            onClick = onDecrement,
            isEnabled = isDecrementEnabled,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // The dividers depend only on enabled, because the icons' clickability comes from their
        // own predicates and not from this flag.
        if (enabled) {
            VerticalDivider(
                modifier = Modifier
                    .width(1.dp)
                    .padding(vertical = 4.dp),
                color = color,
            )
        }

        // The source is remembered, so the same instance survives recomposition. With indication
        // null nothing is drawn on press, but Role.Button still marks the label as a button for
        // accessibility.
        val interactionSource = remember { MutableInteractionSource() }
        // A tap on the label calls onLongPress. The 44x28dp minimum keeps the touch target usable
        // for short text such as "1", and longer text is cut to one line with an ellipsis.
        Text(
            text = text,
            modifier = Modifier
                .clip(shape = RoundedCornerShape(percent = 50))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button,
                    onClick = onLongPress,
                )
                .padding(horizontal = 2.dp)
                .defaultMinSize(minWidth = 44.dp, minHeight = 28.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        if (enabled) {
            VerticalDivider(
                modifier = Modifier
                    .width(1.dp)
                    .padding(vertical = 4.dp),
                color = color,
            )
        }

        ClickableIcon(
            painter = incrementIcon,
            onClick = onIncrement,
            isEnabled = isIncrementEnabled,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Gives a 24dp circular touch area with a bounded ripple around a 16dp icon. The null
 * contentDescription means screen readers get no label from the icon itself.
 */
@Composable
fun ClickableIcon(
    painter: Painter,
    onClick: () -> Unit,
    isEnabled: () -> Boolean,
    tint: Color,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }

    // isEnabled is called when this composable composes, so the button's enabled state changes
    // only on recomposition. A predicate that reads Compose state causes that recomposition by
    // itself.
    Box(
        modifier = modifier
            .size(24.dp)
            .clip(RoundedCornerShape(percent = 50))
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                // Clicks and long presses are ignored while the predicate says no.
                enabled = isEnabled(),
                onLongClick = { isEnabled() },
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = tint,
        )
    }
}

/**
 * The default callbacks do nothing, so an unconfigured stepper still renders but has no effect
 * when tapped.
 */
private fun onDecrementDefault() {}

private fun onIncrementDefault() {}

/**
 * Returning false leaves the decrement button disabled, and the increment default below does the
 * same, unless the caller supplies a predicate.
 */
private fun isDecrementEnabledDefault(): Boolean = false

private fun isIncrementEnabledDefault(): Boolean = false

private fun onLongPressDefault() {}
