/*
 * View that inflates a layout holding a RecyclerView into itself and connects one adapter to it
 * once, at construction. setApps passes each new list to that same adapter.
 */
package com.github.daldeno.grow.apps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recommend.RecommendAdapter
import app.recommend.RecommendApp
import com.github.daldeno.R

// 包裹 RecyclerView 的更多应用展示组件
class MoreAppsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val adapter: RecommendAdapter = RecommendAdapter()
    private val recyclerView: RecyclerView

    init {
        // With attachToRoot set to true, the inflated layout becomes a child of this FrameLayout,
        // so findViewById on the next line can find the list.
        LayoutInflater.from(context).inflate(R.layout.view_more_apps, this, true)
        recyclerView = findViewById(R.id.recyclerMoreApps)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    fun setApps(apps: List<RecommendApp>) {
        adapter.setItems(apps)
    }
}
