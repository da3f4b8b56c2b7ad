package app.insets

/**
 * Configuration to control which edges insets should be applied as padding to,
 * and whether insets should be consumed after applying.
 *
 * @property applyTop whether the top inset is applied as padding.
 * @property applyBottom whether the bottom inset is applied as padding.
 * @property consumeInsets whether to consume insets after applying padding. Default is `false`.
 */
data class EdgeInsetsConfig(
    val applyTop: Boolean = true,
    val applyBottom: Boolean = true,
    val consumeInsets: Boolean = false
)
