/*
 * Builds fixed light and dark Material 3 color schemes from ThemePalettes and applies one of them
 * to composed content. Each scheme is built once, in a run block, when the object is first
 * accessed, by copying palette entries into lightColorScheme or darkColorScheme. Several roles
 * reuse another palette entry instead of having their own. Tertiary takes secondary, on-container
 * colors take onPrimary or onSecondary, and the error container takes error. The surface container
 * levels collapse onto surface or surfaceVariant. BlueAppTheme picks a scheme from the darkTheme
 * flag, which defaults to the system setting, and hands it to MaterialTheme.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * 蓝色主题色板
 *
 * - lightColorScheme：浅色模式配色方案
 * - darkColorScheme： 深色模式配色方案
 */
internal object BlueAppThemes {
    // ── Light ──────────────────────────────────────────────────────────────
    private val lightColorScheme = run {
        // Secondary：次要控件（FAB、Checkbox、Switch 打开态）
        val secondary = ThemePalettes.LightPalette.secondary

        // Tertiary：第三强调色（Chip、Badge、特殊标签），与 Secondary 同色
        val tertiary = ThemePalettes.LightPalette.secondary

        // Background：页面背景
        val background = ThemePalettes.LightPalette.background

        // Surface：卡片、表面
        val surface = ThemePalettes.LightPalette.surface

        // On-colors for content drawn above the background and surfaces come straight from the
        // light palette.
        val onBackground = ThemePalettes.LightPalette.onBackground
        val onSurface = ThemePalettes.LightPalette.onSurface
        // SurfaceVariant：次级容器、分组卡片背景
        val surfaceVariant = ThemePalettes.LightPalette.surfaceVariant

        val primaryContainer = ThemePalettes.LightPalette.primaryContainer
        // The primaryContainer content color reuses onPrimary rather than a separate container
        // on-color, so content on primaryContainer has the same color as content on primary.
        val onPrimaryContainer = ThemePalettes.LightPalette.onPrimary
        val secondaryContainer = ThemePalettes.LightPalette.secondaryContainer
        // Likewise onSecondary doubles as the content color for secondaryContainer, and below it
        // also serves as onTertiary.
        val onSecondaryContainer = ThemePalettes.LightPalette.onSecondary

        // One error color fills both error and errorContainer, and onError serves both, so error
        // containers look the same as error fills.
        val err = ThemePalettes.LightPalette.error
        // Roles not passed here keep the library defaults. surfaceBright maps to surface and
        // surfaceDim to surfaceVariant. surfaceContainer, High and Highest use surfaceVariant,
        // while Low and Lowest use surface. outlineVariant repeats outline.
        androidx.compose.material3.lightColorScheme(
           primary = ThemePalettes.LightPalette.primary,
           onPrimary = ThemePalettes.LightPalette.onPrimary,
           primaryContainer = primaryContainer,
           onPrimaryContainer = onPrimaryContainer,
           inversePrimary = ThemePalettes.LightPalette.inversePrimary,
           secondary = secondary,
           onSecondary = ThemePalettes.LightPalette.onSecondary,
           secondaryContainer = secondaryContainer,
           onSecondaryContainer = onSecondaryContainer,
           tertiary = tertiary,
           onTertiary = ThemePalettes.LightPalette.onSecondary,
           background = background,
           onBackground = onBackground,
           surface = surface,
           onSurface = onSurface,
           surfaceVariant = surfaceVariant,
           onSurfaceVariant = ThemePalettes.LightPalette.onSurfaceVariant,
           inverseSurface = ThemePalettes.LightPalette.inverseSurface,
           inverseOnSurface = ThemePalettes.LightPalette.inverseOnSurface,
           error = err,
           onError = ThemePalettes.LightPalette.onError,
           errorContainer  = err,
           onErrorContainer = ThemePalettes.LightPalette.onError,
           outline = ThemePalettes.LightPalette.outline,
           outlineVariant = ThemePalettes.LightPalette.outline,
           scrim = Color.Black,
           surfaceBright = ThemePalettes.LightPalette.surface,
           surfaceDim = ThemePalettes.LightPalette.surfaceVariant,
           surfaceContainer = ThemePalettes.LightPalette.surfaceVariant,
           surfaceContainerHigh = ThemePalettes.LightPalette.surfaceVariant,
           surfaceContainerHighest = ThemePalettes.LightPalette.surfaceVariant,
           surfaceContainerLow = ThemePalettes.LightPalette.surface,
           surfaceContainerLowest = ThemePalettes.LightPalette.surface,
        )
    }

    // ── Dark ───────────────────────────────────────────────────────────────
    private val darkColorScheme = run {
    // Secondary：次要控件
    val secondary = ThemePalettes.DarkPalette.secondary

    // Tertiary：第三强调色，与 Secondary 同色
    val tertiary =  ThemePalettes.DarkPalette.secondary

    // Background：页面背景
    val background = ThemePalettes.DarkPalette.background

    // Surface：卡片背景
    val surface = ThemePalettes.DarkPalette.surface

    // Dark on-colors for background and surface, taken directly from DarkPalette.
    val onBackground = ThemePalettes.DarkPalette.onBackground
    val onSurface = ThemePalettes.DarkPalette.onSurface
    // SurfaceVariant：次级容器、分组卡片
    val surfaceVariant = ThemePalettes.DarkPalette.surfaceVariant

    val primaryContainer = ThemePalettes.DarkPalette.primaryContainer
    // As in the light scheme, onPrimary doubles as the primaryContainer content color, and
    // onSecondary as the secondaryContainer one.
    val onPrimaryContainer = ThemePalettes.DarkPalette.onPrimary
    val secondaryContainer = ThemePalettes.DarkPalette.secondaryContainer
    val onSecondaryContainer = ThemePalettes.DarkPalette.onSecondary

    // Pulled into a local only here; the light block passes its palette primary inline, with the
    // same effect.
    val primary = ThemePalettes.DarkPalette.primary

        // Error and errorContainer share one color in the dark scheme too.
        val err = ThemePalettes.DarkPalette.error
        // surfaceBright takes surfaceVariant and surfaceDim takes surface, the reverse of the
        // light mapping. The container levels follow the same split as in the light scheme.
        androidx.compose.material3.darkColorScheme(
            primary = primary,
            onPrimary = ThemePalettes.DarkPalette.onPrimary,
            primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer,
            inversePrimary = ThemePalettes.DarkPalette.inversePrimary,

            secondary = secondary,
            onSecondary = ThemePalettes.DarkPalette.onSecondary,
            secondaryContainer = secondaryContainer,
            onSecondaryContainer = onSecondaryContainer,

            tertiary = tertiary,
            onTertiary = ThemePalettes.DarkPalette.onSecondary,

            background = background,
            onBackground = onBackground,

            surface = surface,
            onSurface = onSurface,
            surfaceVariant = surfaceVariant,
            onSurfaceVariant = ThemePalettes.DarkPalette.onSurfaceVariant,
            inverseSurface = ThemePalettes.DarkPalette.inverseSurface,
            inverseOnSurface = ThemePalettes.DarkPalette.inverseOnSurface,
            error = err,
            onError = ThemePalettes.DarkPalette.onError,
            errorContainer = err,
            onErrorContainer = ThemePalettes.DarkPalette.onError,
            outline = ThemePalettes.DarkPalette.outline,
            outlineVariant = ThemePalettes.DarkPalette.outline,
            scrim = Color.Black,
            surfaceBright = ThemePalettes.DarkPalette.surfaceVariant,
            surfaceDim = ThemePalettes.DarkPalette.surface,
            surfaceContainer = ThemePalettes.DarkPalette.surfaceVariant,
            surfaceContainerHigh = ThemePalettes.DarkPalette.surfaceVariant,
            surfaceContainerHighest = ThemePalettes.DarkPalette.surfaceVariant,
            surfaceContainerLow = ThemePalettes.DarkPalette.surface,
            surfaceContainerLowest = ThemePalettes.DarkPalette.surface,
            )
    }

    /**
     * The default darkTheme reads the system setting during composition, so the scheme follows the
     * system mode on recomposition; callers can pass true or false to force one.
     */
    @Composable
    fun BlueAppTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit,
    ) {
        // Both schemes are prebuilt, so switching modes only swaps which ColorScheme reference is
        // passed, without building a new one.
        MaterialTheme(
            colorScheme = if (darkTheme) darkColorScheme else lightColorScheme,
            content = content,
        )
    }
}
