/*
 * Builds a list row from a layout with an icon, a name, an optional badge and a description, plus
 * a translucent overlay shown while the item is disabled. init applies the XML attributes once,
 * and the setters change the same views later. setItemEnable depends on the text last given to
 * setDesc to restore the description.
 */
package com.github.garsario.audio.toaudio

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorretec.ThemeUtils
import com.github.garsario.R
import androidx.core.graphics.ColorUtils

//复合视图
class PelroLinItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val iconView: ImageView
    private val nameView:TextView
    private val badgeView:TextView
    private val descView: TextView
    private val enableLayout: View

    private var text:String = ""
    /**
     * Last description from setDesc, kept so setItemEnable(true) can restore it after the
     * placeholder has replaced it; it stays empty until setDesc runs.
     */
    private var desc:String = ""

    /**
     * Reads one color attribute from the current theme and falls back to 0, which is transparent,
     * when the theme does not define it; the TypedArray is recycled before returning.
     */
    private fun resolveThemeColor(attr: Int): Int {
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
        val color = typedArray.getColor(0, 0)
        typedArray.recycle()
        return color
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mk_video_to_audio_item, this, true)
        setBackgroundResource(ThemeUtils.getSelectableBackground(context))
        iconView = findViewById(R.id.iv_icon)
        nameView = findViewById(R.id.tv_name)
        badgeView = findViewById(R.id.tv_badge)
        descView = findViewById(R.id.tv_desc)
        enableLayout = findViewById(R.id.layout_enable)
        val disableColor = resolveThemeColor(R.attr.colorOutlineVariant)
        // Alpha 51 of 255 is about 20 percent opacity; setAlphaComponent replaces the theme
        // color's alpha rather than scaling it.
        val enableColor = ColorUtils.setAlphaComponent(disableColor, 51)
        val gradientDrawable = GradientDrawable().apply {
            setColor(enableColor)
        }
        enableLayout.background = gradientDrawable
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PelroLinItemView)
        val iconResId = typedArray.getResourceId(R.styleable.PelroLinItemView_vtaIcon, 0)
        if (iconResId != 0) {
            iconView.setImageResource(iconResId)
        }
        val text = typedArray.getString(R.styleable.PelroLinItemView_vtaText)
        if (text != null) {
            nameView.setText(text)
        }
        val badgeText = typedArray.getString(R.styleable.PelroLinItemView_vtaBadgeText)
        if (badgeText != null) {
            badgeView.setText(badgeText)
        }
        badgeView.visibility = if(typedArray.getBoolean(R.styleable.PelroLinItemView_vtaBadgeVisible,true)) VISIBLE else GONE
        // The mapping is inverted: vtaEnable true, the default, hides the overlay and false shows
        // it. Unlike setItemEnable(false), this does not swap the description.
        enableLayout.visibility = if (typedArray.getBoolean(R.styleable.PelroLinItemView_vtaEnable,true)) GONE else VISIBLE
        typedArray.recycle()
    }


    fun setBadgeVisible(isVisible: Boolean){
        badgeView.visibility = if(isVisible) VISIBLE else GONE
    }

    fun setBadgeText(text: String){
        badgeView.setText(text)
    }

    fun setDesc(desc: String){
        this.desc = desc
        descView.setText(desc)
    }

    fun setIcon(resId: Int){
        iconView.setImageResource(resId)
    }

    /**
     * Disabling shows the overlay and puts the unknown-value string in the description. Enabling
     * hides the overlay and restores desc, which stays empty if setDesc was never called.
     */
    fun setItemEnable(isEnable: Boolean){
        enableLayout.visibility = if(isEnable) GONE else VISIBLE
        if(isEnable){
            descView.setText(desc)
        }else{
            descView.setText(context.getString(R.string.cl_unknown))
        }
    }

    fun setText(text: String){
        this.text = text
        nameView.setText(text)
    }
}
