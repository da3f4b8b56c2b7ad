/*
 * Preference that keeps a list of recommended apps and shows it in a RecyclerView inside its
 * custom layout. setApps stores the list and calls notifyChanged so the preference is bound again.
 * Each bind creates a new adapter and layout manager and gives the adapter the stored list.
 */
package com.github.daldeno.grow.apps

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recommend.RecommendAdapter
import app.recommend.RecommendApp
import com.github.daldeno.R

// 显示推荐应用列表的 Preference
class MoreAppsPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    /**
     * Stays empty until setApps is called, so a bind before then shows no items.
     */
    private var apps: List<RecommendApp> = emptyList()

    init {
        layoutResource = R.layout.preference_more_apps
    }

    fun setApps(apps: List<RecommendApp>) {
        this.apps = apps
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val recyclerView = holder.findViewById(R.id.recyclerMoreApps) as RecyclerView
        val adapter = RecommendAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setItems(apps)
    }
}
