package com.github.lorlezo.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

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
        Glide.with(context)
            .load(uri)
            .override(targetWidth, targetWidth)
            .centerCrop()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .into(imageView)
    }

    /**
     * Load image into ImageView with target size
     */
    fun loadImageSized(context: Context, uri: Uri, imageView: ImageView, targetSize: Int = DEFAULT_HEIGHT) {
        Glide.with(context)
            .load(uri)
            .override(targetSize, targetSize) // Ensure square aspect ratio
            .centerCrop()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .into(imageView)
    }

    /**
     * Clear Glide resources for an ImageView
     */
    fun clear(context: Context, imageView: ImageView) {
        Glide.with(context).clear(imageView)
    }

    /**
     * Clear Glide memory cache.
     */
    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }

    /**
     * Trim Glide memory.
     */
    fun trimMemory(context: Context, level: Int) {
        Glide.get(context).trimMemory(level)
    }
}
