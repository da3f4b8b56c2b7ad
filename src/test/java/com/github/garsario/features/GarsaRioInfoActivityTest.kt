/*
 * Opens GarsaRioInfoActivity and waits for its info text to leave the loading string, then checks
 * it for the ffmpeg version line, an encoder name, section headings and a format description.
 */
package com.github.garsario.features

import android.os.Looper
import android.widget.TextView
import com.github.garsario.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GarsaRioInfoActivityTest {

    @Test
    fun listsFfmpegVersionEncodersAndFormats() {
        val activity = Robolectric.buildActivity(GarsaRioInfoActivity::class.java).setup().get()
        val info = activity.findViewById<TextView>(R.id.tvInfo)
        val loading = activity.getString(R.string.cl_loading)
        // At most 300 rounds of 50 ms, about 15 s; return@repeat skips only the rest of one round,
        // so the remaining rounds just repeat the text check.
        repeat(300) {
            if (info.text.toString() != loading) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val text = info.text.toString()
        assertTrue(text, text.contains("ffmpeg version") && text.contains("libx264"))
        assertTrue(text, text.contains("Video Encoders:") && text.contains("Audio Decoders:") && text.contains("3GP (3GPP file format)"))
    }
}
