/*
 * Category header that switches to a custom layout when it is built, then on each bind copies its
 * title into that layout's own title view and makes the badge view visible.
 */
package com.github.daldeno.grow.apps

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.github.daldeno.R

// 标题区域显示广告角标的 PreferenceCategory
class ADPreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PreferenceCategory(context, attrs) {

    init {
        layoutResource = R.layout.preference_category_ad
    }

    // 使用自定义布局显示标题与广告角标
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Both casts assume the custom layout has these ids as TextViews; a missing id or a
        // different view type makes binding throw.
        val titleView = holder.findViewById(R.id.categoryTitle) as TextView
        val adBadge = holder.findViewById(R.id.categoryAdBadge) as TextView
        titleView.text = title
        adBadge.visibility = View.VISIBLE
    }
}
