package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.google.android.material.imageview.ShapeableImageView

/**
 * Segment Tab Layout to support MaterialCardView container
 * Supports both icon tabs and text tabs
 */
class SegmentTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var containerView: View? = null
    private var tabContainer: LinearLayout? = null
    /**
     * Holds tabs in display order. A tab's index here is the position used by selectTab and
     * reported to the listener.
     */
    private val tabViews = mutableListOf<View>()
    private var tabViewCreator: ((Context) -> View)? = null

    /**
     * Starts at 0, so the first tab added is selected without any call to selectTab.
     */
    private var selectedPosition = 0
    private var onTabSelectedListener: OnTabSelectedListener? = null

    init {
        // Auto-create container with MaterialCardView
        createContainer()
    }

    /**
     * Create default container with MaterialCardView
     */
    private fun createContainer() {
        val card =
            MaterialCardView(context).apply {
                layoutParams =
                    LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                // cardRadius is in dp: 12 dp at density 2.0 gives a 24 px corner radius.
                radius = cardRadius * resources.displayMetrics.density
                cardElevation = SegmentTabLayout.cardElevation * resources.displayMetrics.density
                strokeWidth = 0
                // Falls back to light gray when the theme does not define colorSurfaceVariant.
                setCardBackgroundColor(
                    com.google.android.material.color.MaterialColors.getColor(
                        context,
                        com.google.android.material.R.attr.colorSurfaceVariant,
                        Color.LTGRAY,
                    ),
                )
            }

        val tabContainer =
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams =
                    LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
            }

        card.addView(tabContainer)
        addView(card)

        containerView = card
        this.tabContainer = tabContainer
    }

    /**
     * Set custom tab view creator (for custom views)
     */
    fun setTabViewCreator(creator: (Context) -> View) {
        // Replaces any earlier creator; tabs already added are not rebuilt.
        tabViewCreator = creator
    }

    /**
     * Add tab with icon
     */
    fun addTab(
        @DrawableRes iconRes: Int,
        text: String
    ) {
        // The custom creator is read at this point, so a creator set after tabs were added affects
        // only later tabs.
        val tabView = createTabView()
        bindTabView(tabView, iconRes, text)
        // The index is taken before the tab is added, so it equals the tab's position in tabViews.
        // The click listener therefore selects exactly this tab.
        val tabIndex = tabViews.size
        tabView.setOnClickListener { selectTab(tabIndex) }
        tabViews.add(tabView)
        tabContainer?.addView(tabView, createTabLayoutParams())

        // Select first tab by default
        if (tabIndex == selectedPosition) {
            // Only the tab at selectedPosition is marked here. Default tabs added later already
            // show the unselected style from createTab, and custom views keep their own initial
            // state.
            setTabSelected(tabView, true)
        }
    }

    /**
     * Add tab with text only
     */
    fun addTab(text: String) {
        val tabView = createTabView()
        bindTabView(tabView, null, text)
        val tabIndex = tabViews.size
        tabView.setOnClickListener { selectTab(tabIndex) }
        tabViews.add(tabView)
        tabContainer?.addView(tabView, createTabLayoutParams())

        // Select first tab by default
        if (tabIndex == selectedPosition) {
            setTabSelected(tabView, true)
        }
    }

    /**
     * Create tab view using custom creator or default SegmentTab
     */
    protected fun createTabView(): View =
        tabViewCreator?.invoke(context) ?: createTab()

    /**
     * Bind data to tab view
     * If the view is SegmentTab, use its methods
     * Otherwise, try to find ImageView and TextView by ID
     */
    protected fun bindTabView(
        tabView: View,
        @DrawableRes iconRes: Int?,
        text: String
    ) {
        when (tabView) {
            is SegmentTab -> {
                // A SegmentTab added without an icon resource has its icon view hidden.
                // setIcon(Int) makes it visible again.
                iconRes?.let { tabView.setIcon(it) }
                tabView.setText(text)
                if (iconRes == null) {
                    tabView.setIconVisible(false)
                }
            }

            else -> {
                // Try to find views by common IDs
                val iconView = tabView.findViewById<ImageView>(android.R.id.icon)
                val textView = tabView.findViewById<TextView>(android.R.id.text1)
                // Custom tab views may lack either id; a missing view is simply skipped.
                iconRes?.let { res -> iconView?.setImageResource(res) }
                textView?.text = text
            }
        }
    }

    /**
     * Create default tab
     */
    protected fun createTab(): SegmentTab =
        SegmentTab(context).apply {
            // Default padding
            setPadding(
                dpToPx(tabPadding),
                dpToPx(tabPadding),
                dpToPx(tabPadding),
                dpToPx(tabPadding)
            )
            // Default icon-text gap
            setIconTextGap(dpToPx(SegmentTabLayout.iconTextGap))
            // Default corner radius
            setCornerRadius(tabCornerRadius * resources.displayMetrics.density)
            // Selected and unselected styles use the same icon and text sizes, so by default only
            // colours and background change.
            setSelectedColors(
                selectedIconColor =
                    MaterialColors.getColor(
                        context,
                        R.attr.colorOnSurface,
                        Color.BLACK
                    ),
                selectedTextColor =
                    MaterialColors.getColor(
                        context,
                        R.attr.colorOnSurface,
                        Color.BLACK
                    ),
                selectedIconSize = tabIconSize * resources.displayMetrics.density,
                selectedTextSize = tabTextSize * resources.displayMetrics.scaledDensity,
                selectedBackgroundColor =
                    MaterialColors.getColor(
                        context,
                        com.github.garsario.R.attr.colorPrimary,
                        Color.BLUE
                    )
            )
            // Default unselected style
            setUnselectedColors(
                unselectedIconColor =
                    MaterialColors.getColor(
                        context,
                        R.attr.colorOnSurfaceVariant,
                        Color.GRAY
                    ),
                unselectedTextColor =
                    MaterialColors.getColor(
                        context,
                        R.attr.colorOnSurfaceVariant,
                        Color.GRAY
                    ),
                unselectedIconSize = tabIconSize * resources.displayMetrics.density,
                unselectedTextSize = tabTextSize * resources.displayMetrics.scaledDensity,
                unselectedBackgroundColor = Color.TRANSPARENT
            )
        }

    /**
     * Create tab layout params
     */
    protected fun createTabLayoutParams(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1f
        )

    /**
     * Convert dp to pixels
     */
    protected fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Select a tab at specific position
     */
    fun selectTab(position: Int) {
        // Out-of-range positions and the current position are ignored. Reselecting a tab never
        // calls the listener, and a call made before any tab exists does nothing.
        if (position < 0 || position >= tabViews.size || position == selectedPosition) {
            return
        }

        // The old position is saved before it is overwritten so the listener receives both.
        val lastSelected = selectedPosition
        selectedPosition = position

        // Every tab is reset, not just the old and new one, so any selected state set on tabs by
        // other means is overwritten.
        tabViews.forEachIndexed { index, tab ->
            setTabSelected(tab, index == position)
        }

        // The listener runs only after all tabs show the new state.
        onTabSelectedListener?.onTabSelected(position, lastSelected)
    }

    /**
     * Set tab selected state
     */
    protected fun setTabSelected(
        tab: View,
        selected: Boolean
    ) {
        when (tab) {
            is SegmentTab -> tab.setSelectedState(selected)
            else -> tab.isSelected = selected
        }
    }

    /**
     * Get selected tab position
     */
    fun getSelectedPosition(): Int = selectedPosition

    /**
     * Set tab selection listener
     */
    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        onTabSelectedListener = listener
    }

    /**
     * Set custom container view (replaces auto-created MaterialCardView)
     * Use this if you want to provide your own container
     */
    fun setContainerView(container: View) {
        // This removes the auto-created card together with every tab it held.
        removeAllViews()
        addView(container)
        containerView = container

        // Find the tab container from the custom view
        val foundTabContainer =
            container.findViewById<LinearLayout>(android.R.id.list)
                ?: container as? LinearLayout
                ?: throw IllegalArgumentException("Container must contain a LinearLayout as tab container")

        // The lookup above prefers a view with id android.R.id.list inside the container. It uses
        // the container itself only if that is a LinearLayout, and otherwise throws
        // IllegalArgumentException.
        tabContainer = foundTabContainer
        // The old tab views left with the removed container, so the list is cleared and new tabs
        // are indexed from 0 again. selectedPosition is kept, so the new tab at that index starts
        // selected.
        tabViews.clear()
    }

    /**
     * Default tab view with an icon and a text
     */
    @Suppress("RedundantConstructorKeyword")
    class SegmentTab
        @JvmOverloads
        constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
        ) : FrameLayout(context, attrs, defStyleAttr) {
            private val contentLayout: LinearLayout
            private val iconView: ShapeableImageView
            private val textView: TextView

            // Icon-text gap in pixels
            private var iconTextGap: Int = 0

            // Corner radius in pixels
            private var cornerRadius: Float = 0f
            private var selectedIconColor: Int = 0
            private var unselectedIconColor: Int = 0
            private var selectedTextColor: Int = 0
            private var unselectedTextColor: Int = 0
            private var selectedBackgroundColor: Int = 0
            private var unselectedBackgroundColor: Int = 0

            // Selected state size in pixels
            private var selectedIconSize: Float = 0f

            // Unselected state size in pixels
            private var unselectedIconSize: Float = 0f

            // Selected state text size in pixels
            private var selectedTextSize: Float = 0f

            // Unselected state text size in pixels
            private var unselectedTextSize: Float = 0f
            // This private flag is separate from View's own selected state. Only setSelectedState
            // changes it, and it decides which style and background colour are applied.
            private var isSelected: Boolean = false

            init {
                // With attachToRoot true, inflate returns this tab, so the lookups below search
                // only its own children.
                val view =
                    LayoutInflater
                        .from(context)
                        .inflate(com.github.garsario.R.layout.segment_tab, this, true)

                // The segment_tab layout is expected to provide contentLayout, iconView and
                // textView.
                contentLayout =
                    view.findViewById(com.github.garsario.R.id.contentLayout)
                iconView = view.findViewById(com.github.garsario.R.id.iconView)
                textView = view.findViewById(com.github.garsario.R.id.textView)
            }

            /**
             * Set tab corner radius in pixels
             * @param radius Corner radius in pixels
             */
            fun setCornerRadius(radius: Float) {
                cornerRadius = radius
                updateBackground()
            }

            /**
             * Set icon from a drawable resource and show icon view
             * @param iconResId Drawable resource id
             */
            fun setIcon(
                @DrawableRes iconResId: Int,
            ) {
                iconView.setImageResource(iconResId)
                iconView.visibility = VISIBLE
            }

            /**
             * Set gap between icon and text in pixels
             * @param gap Gap between icon and text in pixels
             */
            fun setIconTextGap(gap: Int) {
                // The margin is written only when iconView's params are LinearLayout params.
                // Otherwise the gap is only stored.
                iconTextGap = gap
                (iconView.layoutParams as? LinearLayout.LayoutParams)?.marginEnd = gap
            }

            /**
             * Set tab text
             */
            fun setText(text: String) {
                textView.text = text
            }

            /**
             * Set icon, showing icon view if not null and hiding it otherwise
             */
            fun setIcon(iconDrawable: Drawable?) {
                iconView.setImageDrawable(iconDrawable)
                iconView.visibility =
                    if (iconDrawable != null) {
                        VISIBLE
                    } else {
                        GONE
                    }
            }

            /**
             * Set whether to show icon
             */
            fun setIconVisible(visible: Boolean) {
                iconView.visibility = if (visible) VISIBLE else GONE
            }

            /**
             * Set selected state colors
             * @param selectedIconColor Icon color when selected
             * @param selectedTextColor Text color when selected
             * @param selectedIconSize Icon size in pixels when selected
             * @param selectedTextSize Text size in pixels when selected
             * @param selectedBackgroundColor Background color when selected
             */
            fun setSelectedColors(
                selectedIconColor: Int,
                selectedTextColor: Int,
                selectedIconSize: Float,
                selectedTextSize: Float,
                selectedBackgroundColor: Int,
            ) {
                this.selectedIconColor = selectedIconColor
                this.selectedTextColor = selectedTextColor
                this.selectedIconSize = selectedIconSize
                this.selectedTextSize = selectedTextSize
                this.selectedBackgroundColor = selectedBackgroundColor

                // Values set while the tab is unselected are only stored and take effect on the
                // next setSelectedState(true).
                if (isSelected) {
                    applySelectedState()
                }
            }

            /**
             * Set unselected state colors
             * @param unselectedIconColor Icon color when unselected
             * @param unselectedTextColor Text color when unselected
             * @param unselectedIconSize Icon size in pixels when unselected
             * @param unselectedTextSize Text size in pixels when unselected
             * @param unselectedBackgroundColor Background color when unselected
             */
            fun setUnselectedColors(
                unselectedIconColor: Int,
                unselectedTextColor: Int,
                unselectedIconSize: Float,
                unselectedTextSize: Float,
                unselectedBackgroundColor: Int,
            ) {
                this.unselectedIconColor = unselectedIconColor
                this.unselectedTextColor = unselectedTextColor
                this.unselectedIconSize = unselectedIconSize
                this.unselectedTextSize = unselectedTextSize
                this.unselectedBackgroundColor = unselectedBackgroundColor

                // Values set while the tab is selected are only stored and take effect on the next
                // setSelectedState(false).
                if (!isSelected) {
                    applyUnselectedState()
                }
            }

            /**
             * Set tab selection state
             * @param selected true when selected, false when unselected
             */
            fun setSelectedState(selected: Boolean) {
                isSelected = selected
                if (selected) {
                    applySelectedState()
                } else {
                    applyUnselectedState()
                }
            }

            /**
             * Apply selected state
             */
            private fun applySelectedState() {
                iconView.setColorFilter(selectedIconColor)
                textView.setTextColor(selectedTextColor)

                // Update icon size
                val iconParams = iconView.layoutParams as? LinearLayout.LayoutParams
                // toInt truncates: 18 dp at density 2.625 is 47.25 px and becomes 47.
                val iconSizeInt = selectedIconSize.toInt()
                if (iconParams != null) {
                    iconParams.width = iconSizeInt
                    iconParams.height = iconSizeInt
                    // Reassigning the params makes the view request a new layout for the changed
                    // size. The mutated params keep the end margin set by setIconTextGap.
                    iconView.layoutParams = iconParams
                } else {
                    iconView.layoutParams = LinearLayout.LayoutParams(iconSizeInt, iconSizeInt)
                }

                // Sizes are stored in pixels, but TextView.setTextSize(float) takes sp, so the
                // value is divided back by scaledDensity. For example, 14 sp at scaledDensity 2.0
                // is stored as 28 px and set as 28 / 2.0 = 14 sp.
                textView.setTextSize(selectedTextSize / resources.displayMetrics.scaledDensity)
                updateBackground()
            }

            /**
             * Apply unselected state
             */
            private fun applyUnselectedState() {
                iconView.setColorFilter(unselectedIconColor)
                textView.setTextColor(unselectedTextColor)

                // Update icon size
                val iconParams = iconView.layoutParams as? LinearLayout.LayoutParams
                val iconSizeInt = unselectedIconSize.toInt()
                if (iconParams != null) {
                    iconParams.width = iconSizeInt
                    iconParams.height = iconSizeInt
                    iconView.layoutParams = iconParams
                } else {
                    iconView.layoutParams = LinearLayout.LayoutParams(iconSizeInt, iconSizeInt)
                }

                textView.setTextSize(unselectedTextSize / resources.displayMetrics.scaledDensity)
                updateBackground()
            }

            /**
             * Update background with state colors
             */
            private fun updateBackground() {
                // A new GradientDrawable is built on each call, so the background always reflects
                // the current colour and radius fields.
                val color =
                    if (isSelected) selectedBackgroundColor else unselectedBackgroundColor
                val drawable = GradientDrawable()
                drawable.setColor(color)
                drawable.cornerRadius = cornerRadius
                contentLayout.background = drawable
            }
        }

    /**
     * Tab selection listener
     */
    interface OnTabSelectedListener {
        fun onTabSelected(
            position: Int,
            lastPosition: Int,
        )
    }

    /**
     * Wraps the lambda in an adapter. Like the interface setter, it replaces any earlier listener,
     * since only one is held.
     */
    fun setOnTabSelectedListener(listener: (Int, Int) -> Unit) {
        onTabSelectedListener = TabSelectedAdapter(listener)
    }

    companion object {
        const val cardRadius = 12
        const val cardElevation = 0

        // Default corner radius in dp
        const val tabCornerRadius = 8

        // Default padding in dp
        const val tabPadding = 12

        // Default icon-text gap in dp
        const val iconTextGap = 4

        // Default icon size in dp
        const val tabIconSize = 18

        // Default text size in sp
        const val tabTextSize = 14
    }
}
