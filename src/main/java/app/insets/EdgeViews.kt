package app.insets

import android.view.View

/**
 * Holds the root view and the top and bottom target views for inset handling.
 *
 * @property topView view to apply top insets to, or null.
 * @property bottomView view to apply bottom insets to, or null.
 */
data class EdgeViews(val rootView: View, val topView: View?, val bottomView: View?)
