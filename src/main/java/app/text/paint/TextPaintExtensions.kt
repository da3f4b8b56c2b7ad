package app.text.paint

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import geometry.Size
import intl.LocaleList
import style.BaselineShift
import style.TextGeometricTransform
import style.TextMotion
import text.typeface.StyledTextPaint
import unit.Density
import unit.TextUnit
import unit.TextUnitType

/**
 * Applies [style] to this text paint.
 *
 * @param typefaceResolver resolves the typeface when [style] has font attributes
 *
 * @param density converts sp sizes to pixels
 *
 * @param includeSpSize whether a non-zero sp letter spacing is also put into the returned style
 *
 * @return a style with the letter spacing, background and baseline shift that are set, or null
 */
fun StyledTextPaint.applyTextStyle(
    style: SpanStyle,
    typefaceResolver: (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface,
    density: Density,
    includeSpSize: Boolean = false,
): SpanStyle? {
    var paintSpanStyle: SpanStyle? = null

    // An Sp size replaces textSize in pixels, while an Em size multiplies the size already on the
    // paint: 20px with 1.5em gives 30px. Any other unit leaves textSize unchanged.
    when (style.fontSize.type) {
        TextUnitType.Sp -> textSize = density.toPx(style.fontSize)
        TextUnitType.Em -> textSize *= style.fontSize.value
    }

    // The typeface is replaced only when family, style or weight is set. A fontSynthesis value
    // alone does not trigger it, and a missing weight or style resolves as Normal.
    if (style.hasFontAttributes()) {
        val resolvedTypeface = typefaceResolver(
            style.fontFamily,
            style.fontWeight ?: FontWeight.Normal,
            style.fontStyle ?: FontStyle.Normal,
            style.fontSynthesis ?: FontSynthesis.All,
        )
        typeface = resolvedTypeface
    }

    // Text locales are written only when they differ from the current locale list.
    if (style.localeList != null && style.localeList != LocaleList.current) {
        LocaleListHelper.setTextLocales(this, style.localeList)
    }
    if (style.fontFeatureSettings != null && style.fontFeatureSettings != "") {
        fontFeatureSettings = style.fontFeatureSettings
    }
    // scaleX multiplies and skewX adds, so both stack on whatever the paint already holds.
    val textGeometricTransform = style.textGeometricTransform
    if (textGeometricTransform != null && textGeometricTransform != TextGeometricTransform.None) {
        textScaleX *= textGeometricTransform.scaleX
        textSkewX += textGeometricTransform.skewX
    }
    setColor(style.color)
    setBrush(style.brush, Size.Unspecified, style.alpha)

    setShadow(style.shadow)
    setTextDecoration(style.textDecoration)
    setDrawStyle(style.drawStyle)

    // sp letter spacing is converted to a fraction of the scaled text size
    when (style.letterSpacing.type) {
        TextUnitType.Sp -> {
            if (style.letterSpacing.value != 0f) {
                // This runs after textSize and textScaleX are set, so it uses the final scaled
                // size. With textSize 20, scaleX 1 and 2sp converting to 4px, letterSpacing is 4 /
                // 20 = 0.2em. A zero size leaves letterSpacing unchanged rather than dividing by
                // zero.
                val fontSize = textSize * textScaleX
                val letterSpacingPx = density.toPx(style.letterSpacing)
                if (fontSize != 0f) letterSpacing = letterSpacingPx / fontSize
            }
        }

        // Em values are assigned as they are, because paint letter spacing is already a fraction
        // of the text size.
        TextUnitType.Em -> letterSpacing = style.letterSpacing.value
    }

    paintSpanStyle = createSpanStyle(
        letterSpacing = style.letterSpacing,
        includeSpSize = includeSpSize,
        background = style.background,
        baselineShift = style.baselineShift,
    )

    return paintSpanStyle
}

internal fun nonZeroFloat(value: Float): Float = if (value == 0f) Float.MIN_VALUE else value

/**
 * Returns a SpanStyle holding only the given letter spacing, background and baseline shift
 * that are set, or null if none of them is.
 */
internal fun createSpanStyle(
    letterSpacing: TextUnit,
    includeSpSize: Boolean,
    background: Color,
    baselineShift: BaselineShift?,
): SpanStyle? {
    // Only a non-zero sp spacing is carried, and only when includeSpSize is set. Em spacing is
    // never carried because it was applied to the paint. A transparent background counts as unset.
    val paintLetterSpacing = includeSpSize &&
        letterSpacing.type == TextUnitType.Sp &&
        letterSpacing.value != 0f
    val paintBackground: Boolean =
        background != Color.Unspecified && background != Color.Transparent
    val paintBaselineShift: Boolean = baselineShift != null && baselineShift != BaselineShift.None

    // If you add/remove any attributes below, remember to specify or unspecify them intentionally
    return if (paintLetterSpacing || paintBackground || paintBaselineShift) {

        SpanStyle(
            letterSpacing = if (paintLetterSpacing) letterSpacing else TextUnit.Unspecified,
            background = if (paintBackground) background else Color.Unspecified,
            baselineShift = if (paintBaselineShift) baselineShift else null,
        )
    } else {
        null
    }
}

/**
 * fontSynthesis is not checked, so a style that sets only synthesis keeps the current typeface.
 */
internal fun SpanStyle.hasFontAttributes(): Boolean {
    return fontFamily != null ||
        fontStyle != null ||
        fontWeight != null
}

/**
 * Applies [paintFlags] to the text paint.
 */
internal fun StyledTextPaint.applyPaintFlags(paintFlags: TextMotion?) {
    // A null motion is handled exactly like TextMotion.Static.
    val paintFlags = paintFlags ?: TextMotion.Static

    // The subpixel flag is cleared as well as set, so a value from an earlier style does not carry
    // over.
    if (paintFlags.subpixelTextPositioning) {
        flags = flags or Paint.SUBPIXEL_TEXT_FLAG
    } else {
        flags = flags and Paint.SUBPIXEL_TEXT_FLAG.inv()
    }
    when (paintFlags.linearity) {
        // Only this branch touches LINEAR_TEXT_FLAG. The other branches change only the hinting.
        TextMotion.Linearity.Linear -> {
            flags = flags or Paint.LINEAR_TEXT_FLAG
            setHinting(Paint.HINTING_OFF)
        }

        TextMotion.Linearity.FontHinting -> {
            flags
            setHinting(Paint.HINTING_ON)
        }

        TextMotion.Linearity.None -> {
            flags
            setHinting(Paint.HINTING_OFF)
        }

        else -> flags
    }
}
