/*
 * Shows a vertical popup list below an anchor view, where each row has a title and an optional
 * tinted icon, and tapping a row closes the popup and reports that item. Items come from
 * setMenuItems or inflateMenu, and both replace the current list. The setters return the same
 * object so calls can be chained. show reads menuItems and the listener when it is called, so set
 * them first. Each call to show builds a new PopupWindow.
 */
package com.github.garsario.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.AppCompatImageView

import com.github.garsario.R

/**
 * MD风格的弹出菜单
 * @param context 上下文对象
 */
@SuppressLint("RestrictedApi")
class MaterialPopupMenu(private val context: Context) {

    /**
     * 菜单项
     */
    val menuItems = mutableListOf<MaterialMenuItem>()

    /**
     * 菜单项点击的事件
     */
    private var onItemClickListener: ((MaterialMenuItem) -> Unit)? = null

    /**
     * 设置菜单项
     * @param menuItems 菜单项列表
     * @return 当前菜单对象
     */
    fun setMenuItems(menuItems: List<MaterialMenuItem>): MaterialPopupMenu {
        // The list is cleared before adding, so each call replaces the items instead of appending.
        // Passing an empty list leaves the menu with no rows.
        this.menuItems.also {
            it.clear()
            it.addAll(menuItems)
        }
        return this
    }

    /**
     * 加载菜单项
     * @param menuRes 菜单资源ID
     * @return 当前菜单对象
     */
    fun inflateMenu(@MenuRes menuRes: Int): MaterialPopupMenu {
        // MenuBuilder serves only as a holder that the inflater fills from the XML menu resource.
        val menu = MenuBuilder(context)
        MenuInflater(context).inflate(menuRes, menu)
        menuItems.clear()
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            // Only the tint list's default color is kept, and it is null when the item has no
            // tint.
            val iconTintValue = item.iconTintList?.defaultColor
            item.icon
            // iconRes is always null here, so menus loaded this way show rows without icons in
            // show.
            menuItems.add(
                MaterialMenuItem(
                    id = item.itemId,
                    title = item.title ?: "",
                    iconRes = null,
                    iconTint = iconTintValue)
            )
        }
        return this
    }

    /**
     * 设置菜单项点击的事件
     * @param callback 事件回调
     * @return 当前菜单对象
     */
    fun setOnItemClickListener(callback: (MaterialMenuItem) -> Unit): MaterialPopupMenu {
        onItemClickListener = callback
        return this
    }

    /**
     * 显示菜单
     * @param anchor 菜单的锚点
     */
    fun show(anchor: View) {
        // The window wraps its content and is focusable and touchable outside, so touches outside
        // it can close it.
        val popupWindow = PopupWindow(context).apply {
            this.width = ViewGroup.LayoutParams.WRAP_CONTENT
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.isOutsideTouchable = true
            this.isFocusable = true
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val popupLayoutLayout = LinearLayout(context).apply {
            this.orientation = LinearLayout.VERTICAL
        }
        for (menuItem in menuItems) {
            val menuItemLayout = LayoutInflater
                .from(context)
                .inflate(R.layout.layout_material_popup_menu_item, popupLayoutLayout, false)
            val titleText = menuItemLayout.findViewById<TextView>(R.id.tv_title)
            val iconImage = menuItemLayout.findViewById<AppCompatImageView>(R.id.iv_icon)
            titleText.text = menuItem.title
            val iconResValue = menuItem.iconRes
            // A tint only applies when there is an icon, and clearColorFilter resets any filter
            // the image view already had.
            if (iconResValue != null) {
                iconImage.setImageResource(iconResValue)
                val iconTintValue = menuItem.iconTint
                if (iconTintValue != null) {
                    iconImage.setColorFilter(iconTintValue)
                } else {
                    iconImage.clearColorFilter()
                }
            } else {
                // Without an icon the image is removed from layout, so the title takes its space.
                iconImage.visibility = View.GONE
            }
            menuItemLayout.setOnClickListener {
                // The lambda captures this call's popupWindow, so each row dismisses the window it
                // belongs to.
                dismissAndNotify(popupWindow, menuItem, it)
            }
            popupLayoutLayout.addView(menuItemLayout)
        }
        popupWindow.contentView = popupLayoutLayout
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * 关闭弹窗并通知点击的菜单项
     * @param popupWindow 弹窗对象
     * @param item 菜单项
     * @param view 点击的的菜单项
     */
    private fun dismissAndNotify(popupWindow: PopupWindow, item: MaterialMenuItem, view: View) {
        // The popup is closed before the listener runs. If no listener was set, a tap only closes
        // the popup.
        popupWindow.dismiss()
        onItemClickListener?.invoke(item)
    }

}
