package com.github.lorlezo.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.h_2

/**
 * Both defaults are 400. loadImage defaults to DEFAULT_WIDTH and loadImageSized to DEFAULT_HEIGHT,
 * so changing one constant changes only that method's default.
 */
object ImageLoader {

    const val DEFAULT_WIDTH = 400
    const val DEFAULT_HEIGHT = 400

    /**
     * Load image into ImageView with target width
     */
    fun loadImage(context: Context, uri: Uri, imageView: ImageView, targetWidth: Int = DEFAULT_WIDTH) {
        Glide.E(context)
            .b(uri)
            .v0(targetWidth, targetWidth)
            .h()
            .I0(true)
            .r(h_2.a)
            .s()
            .r1(imageView)
    }

    /**
     * Load image into ImageView with target size
     */
    fun loadImageSized(context: Context, uri: Uri, imageView: ImageView, targetSize: Int = DEFAULT_HEIGHT) {
        Glide.E(context)
            .b(uri)
            .v0(targetSize, targetSize) // Ensure square aspect ratio
            .h()
            .I0(true)
            .r(h_2.a)
            .s()
            .r1(imageView)
    }

    /**
     * Clear Glide resources for an ImageView
     */
    fun clear(context: Context, imageView: ImageView) {
        Glide.E(context).y(imageView)
    }

    /**
     * Clear Glide memory cache.
     */
    fun clearMemory(context: Context) {
        Glide.e(context).c()
    }

    /**
     * Trim Glide memory.
     */
    fun trimMemory(context: Context, level: Int) {
        Glide.e(context).A(level)
    }
}
