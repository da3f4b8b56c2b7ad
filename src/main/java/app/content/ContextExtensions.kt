/*
 * Context extensions: a typed system-service lookup through ContextCompat, and two overloads that
 * obtain a styled-attribute TypedArray from a style resource or an AttributeSet, run a block on
 * it, then recycle it.
 */
package app.content

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

/**
 * 泛型内联函数，用于获取系统服务
 */
public inline fun <reified T : Any> Context.getSystemServiceTyped(

): T? {
    return ContextCompat.getSystemService(this, T::class.java)
}

public fun Context.withStyledAttributes(
    @StyleRes resId: Int,
    vararg attrs: Int,
    block: TypedArray.() -> Unit
) {
    // The array is recycled as soon as block returns, so block must not keep a reference to the
    // TypedArray.
    obtainStyledAttributes(resId, attrs).apply(block).recycle()
}

public fun Context.withStyledAttributes(
    set: AttributeSet? = null,
    vararg attrs: Int,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    block: TypedArray.() -> Unit
) {
    obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes).apply(block).recycle()
}
