/*
 * An immutable title/content pair whose private fields are read through getTitleText and
 * getContentText.
 */
package com.github.garsario.features.audio.preview

data class KeyValueInfo(private val title: String, private val content: String) {
    @JvmName("getTitleText")
    fun getTitleText(): String = title

    @JvmName("getContentText")
    fun getContentText(): String = content
}
