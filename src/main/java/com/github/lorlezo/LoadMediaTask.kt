package com.github.lorlezo

import android.content.ContentResolver
import app.media2.MediaLoader
import app.ui.MediaStoreSaver
import com.lorretec.picker.MediaFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mime.MimeTypes

/**
 * Loads the picker's folders from MediaStore off the main thread. The first mime type picks the
 * collection (video, audio, else images); a wildcard subtype means the whole collection.
 */
object LoadMediaTask {

    suspend fun loadFolders(
        resolver: ContentResolver,
        allName: String,
        mimeTypes: List<String>,
        filterMimeTypes: List<String>
    ): ArrayList<MediaFolder> = withContext(Dispatchers.IO) {
        val first = mimeTypes.firstOrNull()
        val builder = MediaLoader.Builder(resolver)
        when {
            MimeTypes.isVideo(first) -> builder.useVideoUri()
            MimeTypes.isAudio(first) -> builder.withExternalContentUri(MediaStoreSaver.AUDIO_URI)
            else -> builder.useImageUri()
        }
        builder.withTargetMimeTypes(mimeTypes.filterNot { it.endsWith("/*") }.toTypedArray())
            .withBlockMimeTypes(filterMimeTypes.toTypedArray())
            .loadFolders(allName)
    }
}
