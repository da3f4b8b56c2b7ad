/*
 * Gives UI code small color helpers: a filled circular drawable, a fixed palette of Material
 * colors read from app resources, and wrappers that apply tint lists to image views and to
 * compound drawables of text views. The methods share no state, so they can be called in any
 * order.
 */
package com.github.lorlezo.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.core.content.ContextCompat
import com.github.lorlezo.R

/**
 * Color helper for image selection library
 */
object ColorHelper {

    /**
     * Create oval drawable (circular drawable)
     *
     * @param color The fill color
     * @return GradientDrawable instance
     */
    @JvmStatic
    fun createOvalDrawable(color: Int): GradientDrawable {
        // A new drawable is returned on each call, so changing it does not affect drawables handed
        // out earlier.
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.OVAL)
        drawable.setColor(color)
        return drawable
    }

    /**
     * Material Design colors
     *
     * @param context Context
     * @return Int array of colors
     */
    @JvmStatic
    fun getMaterialColors(context: Context): IntArray {
        // Returns 19 colors in the order listed, resolved against the given context each time it
        // is called.
        return intArrayOf(
            ContextCompat.getColor(context, R.color.md_red),
            ContextCompat.getColor(context, R.color.md_pink),
            ContextCompat.getColor(context, R.color.md_purple),
            ContextCompat.getColor(context, R.color.md_purple_deep),
            ContextCompat.getColor(context, R.color.md_indigo),
            ContextCompat.getColor(context, R.color.md_blue),
            ContextCompat.getColor(context, R.color.md_blue_light),
            ContextCompat.getColor(context, R.color.md_cyan),
            ContextCompat.getColor(context, R.color.md_teal),
            ContextCompat.getColor(context, R.color.md_green),
            ContextCompat.getColor(context, R.color.md_green_light),
            ContextCompat.getColor(context, R.color.md_lime),
            ContextCompat.getColor(context, R.color.md_yellow),
            ContextCompat.getColor(context, R.color.md_amber),
            ContextCompat.getColor(context, R.color.md_orange),
            ContextCompat.getColor(context, R.color.md_orange_deep),
            ContextCompat.getColor(context, R.color.md_brown),
            ContextCompat.getColor(context, R.color.md_gray),
            ContextCompat.getColor(context, R.color.md_gray_blue)
        )
    }
    
    /**
     * Set image color tint
     */
    fun setImageTintList(imageView: ImageView, colorStateList: android.content.res.ColorStateList) {
        // Goes through ImageViewCompat so the tint also applies on older API levels; unlike the
        // two methods above, this has no JvmStatic, so Java callers reach it via INSTANCE.
        ImageViewCompat.setImageTintList(imageView, colorStateList)
    }
    
    /**
     * Set compound drawable tint
     */
    fun setCompoundDrawableTint(textView: android.widget.TextView, colorStateList: android.content.res.ColorStateList?) {
        // Unlike setImageTintList, this accepts null, which passes null on to TextViewCompat.
        TextViewCompat.setCompoundDrawableTintList(textView, colorStateList)
    }
}
