/*
 * Wraps content in an externally supplied theme renderer when one is set, otherwise in the blue
 * Material theme.
 */
package app.theme

import androidx.compose.runtime.Composable

@Composable
fun AppComposeTheme(
    content: @Composable () -> Unit
) {
    // 优先使用外部提供的主题渲染器，否则使用蓝色主题
    val renderer = ComposeThemeProvider.renderer
    if (renderer != null) {
        renderer.invoke(content)
    } else {
        BlueAppThemes.BlueAppTheme(content = {
            content()
        })
    }
}
