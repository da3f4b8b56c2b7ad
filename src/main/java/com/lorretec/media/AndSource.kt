/*
 * Models a media source, given as a file path, an asset-relative path or a ready Uri, that can
 * travel as a Parcelable and resolve to a Uri.
 */
package com.lorretec.media

import android.net.Uri
import android.os.Parcelable
import app.util.PathResolver
import java.io.File
import kotlinx.parcelize.Parcelize

sealed class AndSource: Parcelable {

    abstract fun toUri(): Uri


    @Parcelize data class FromFile(
        val path: String) : AndSource() {
        override fun toUri(): Uri = Uri.fromFile(file)
        /**
         * A new File is built from path on each access; only path is parcelled.
         */
        val file: File get() = File(path)
    }

    @Parcelize data class FromAssets(val assetsRelativePath: String) : AndSource() {
        override fun toUri(): Uri = PathResolver.createUri(assetsRelativePath)
    }

    @Parcelize data class FromUri(
        val uri: Uri) : AndSource() {
        /**
         * Returns the stored Uri unchanged.
         */
        override fun toUri(): Uri = uri
    }

}
