package com.video.compress.func

import android.widget.TextView
import com.video.compress.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun showsTheAppVersion() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version 1.0", activity.findViewById<TextView>(R.id.version).text.toString())
    }
}
