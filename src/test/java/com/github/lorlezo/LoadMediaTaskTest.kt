/*
 * Inserts two video rows into Robolectric's media store and checks that LoadMediaTask.loadFolders
 * lists them. It then checks that SortHelper orders them in place, by name and by size.
 */
package com.github.lorlezo

import android.content.ContentValues
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.github.lorlezo.sort.SortType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sort.SortHelper

@RunWith(RobolectricTestRunner::class)
class LoadMediaTaskTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    /**
     * Only name, MIME type, size and duration are set; the duration is never asserted.
     */
    private fun insert(name: String, size: Long, duration: Long) {
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.SIZE, size)
            put(MediaStore.Video.Media.DURATION, duration)
        })
    }

    @Test
    fun videosFromMediaStoreAreListedAndSorted() = runBlocking {
        insert("b.mp4", 300, 2000)
        insert("a.mp4", 100, 5000)
        // Only folder 0 is read, and it must hold both videos.
        val folders = LoadMediaTask.loadFolders(resolver, "All", listOf("video/*"), emptyList())
        val items = folders[0].items
        // Both sides are sorted, so the check does not depend on the order the loader returns.
        assertEquals(listOf("b.mp4", "a.mp4").sorted(), items.map { it.info.displayName }.sorted())
        // sortItems changes the list in place; the assertions read the same list afterwards.
        SortHelper.sortItems(items, SortType.NAME_A_Z)
        assertEquals(listOf("a.mp4", "b.mp4"), items.map { it.info.displayName })
        SortHelper.sortItems(items, SortType.FILE_SIZE_DESC)
        assertEquals(listOf(300L, 100L), items.map { it.info.size })
    }
}
