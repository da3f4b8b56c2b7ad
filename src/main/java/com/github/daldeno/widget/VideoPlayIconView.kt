/*
 * Shows a single icon centred on a semi-transparent round background, used as a play indicator
 * over video. Sizes, icon and background colour come from XML attributes when given, otherwise
 * from dp defaults. updateIconLayout turns the outer size and the content size into the
 * ImageView's width, height and equal padding, so the drawable shrinks to the content size inside
 * the circle. The size setters change a field and then rerun that layout. setPlaying hides the
 * icon while playing and shows it otherwise.
 */
package com.github.daldeno.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import app.util.DensityUtils
import com.github.daldeno.R

class VideoPlayIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val DEFAULT_BACKGROUND_COLOR = Color.parseColor("#80000000")
    private val iconView = ImageView(context)
    /**
     * These pixel defaults are computed before attributes are read, and the init block may
     * overwrite both.
     */
    private var iconSize = DensityUtils.dpToPx(context, DEFAULT_ICON_SIZE_DP)
    private var iconContentSize = DensityUtils.dpToPx(context, DEFAULT_CONTENT_SIZE_DP)
    private var iconBackgroundColor = DEFAULT_BACKGROUND_COLOR

    companion object {
        const val DEFAULT_ICON_SIZE_DP = 64f  // 背景圆形大小
        const val DEFAULT_CONTENT_SIZE_DP = 44f  // 箭头（图标）大小
    }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.VideoPlayIconView,
                defStyleAttr,
                0
            )
            iconSize = typedArray.getDimension(
                R.styleable.VideoPlayIconView_iconSize,
                DensityUtils.dpToPx(context, DEFAULT_ICON_SIZE_DP).toFloat()
            ).toInt()
            iconContentSize = typedArray.getDimension(
                R.styleable.VideoPlayIconView_iconContentSize,
                DensityUtils.dpToPx(context, DEFAULT_CONTENT_SIZE_DP).toFloat()
            ).toInt()

            iconView.setImageResource(
                typedArray.getResourceId(
                    R.styleable.VideoPlayIconView_iconSrc,
                    R.drawable.round_play_arrow_24
                )
            )
            iconBackgroundColor = typedArray.getColor(
                R.styleable.VideoPlayIconView_iconBackgroundColor,
                DEFAULT_BACKGROUND_COLOR
            )
            typedArray.recycle()
        }
        // The LayoutParams must be attached before updateIconLayout runs, because it casts
        // iconView.layoutParams to FrameLayout.LayoutParams.
        val layoutParams = LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER
        }
        addView(iconView, layoutParams)

        if (attrs == null) iconView.setImageResource(R.drawable.round_play_arrow_24)
        iconView.setColorFilter(Color.WHITE) // 箭头白色
        // 背景Drawable（圆形 + 半透明黑）
        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Takes the colour read from attributes, or the default half-transparent black.
            setColor(iconBackgroundColor)
        }
        iconView.background = backgroundDrawable
        updateIconLayout()
    }

    fun hideIcon() {
        iconView.visibility = View.GONE
    }

    fun isIconVisible(): Boolean = iconView.visibility == View.VISIBLE

    fun showIcon() {
        iconView.visibility = View.VISIBLE
    }

    fun updateIconLayout() {
        val w = iconSize
        val h = iconSize
        val lp = iconView.layoutParams as LayoutParams
        lp.width = w
        lp.height = h
        iconView.layoutParams = lp
        // With the 64dp and 44dp defaults, each side gets (64-44)/2 = 10dp of padding, leaving a
        // 44dp area for the drawable; odd pixel differences are truncated.
        val padding = ((iconSize - iconContentSize) / 2f).toInt()
        iconView.setPadding(padding, padding, padding, padding)
    }


    /**
     * Recolours the oval drawable when it is present; otherwise it falls back to a flat background
     * colour. The stored iconBackgroundColor is left unchanged.
     */
    fun setIconBackgroundColor(color: Int) {
        (iconView.background as? GradientDrawable)?.setColor(color) ?: iconView.setBackgroundColor(color)
    }

    fun setIconContentSize(size: Int) {
        // An unchanged size is a no-op, which skips the relayout.
        if (iconContentSize != size) {
            iconContentSize = size
            updateIconLayout()
            requestLayout()
        }
    }

    fun setIconSize(size: Int) {
        if (iconSize != size) {
            iconSize = size
            updateIconLayout()
            requestLayout()
        }
    }

    fun setImageResource(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setPlaying(isPlaying: Boolean) {
        if (isPlaying) hideIcon() else showIcon()
    }
}
