/*
 * Pairs one video Uri with the conversion parameters chosen for it, exposing both through
 * read-only getters.
 */
package app.audio.convert

import android.net.Uri

/**
 * 一个bundle：能标识video跟params的对应。
 */
data class PelroLinBundle(
    private val video: Uri,
    private val params: BatchPelroLinParams,
) {
    val videoUri: Uri
        get() = video
    val bundleParams: BatchPelroLinParams
        get() = params
}
