package com.video.compress

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric the way Android would: App, then the launcher activity, or the
 * activity named by -Dlaunch.activity with the extras of -Dlaunch.extras
 * ("key=s:text,key=i:100,key=u:file:///path", types s, i, l, b, u, ul: Uris split by |). Prints the texts on screen and
 * writes a PNG of it to -Dscreenshot.dir (default target/screenshots). Run it with
 * `mvn test -Dtest=LaunchApp [-Dlaunch.activity=...] [-Dlaunch.extras=...]`. Drawn at phone size; a
 * control with a click listener that is off screen or has no size is printed with "!! unusable".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchApp {

    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        val name = System.getProperty("launch.activity")?.takeIf { it.isNotBlank() } ?: MainActivity::class.java.name
        val intent = Intent(context, Class.forName(name))
        System.getProperty("launch.extras")?.split(',')?.filter { it.contains('=') }?.forEach {
            val (key, value) = it.split('=', limit = 2)
            val (type, v) = value.split(':', limit = 2)
            when (type) {
                "i" -> intent.putExtra(key, v.toInt())
                "l" -> intent.putExtra(key, v.toLong())
                "b" -> intent.putExtra(key, v.toBoolean())
                "u" -> intent.putExtra(key, Uri.parse(v))
                "ul" -> intent.putParcelableArrayListExtra(key, ArrayList(v.split('|').map { Uri.parse(it) }))
                else -> intent.putExtra(key, v)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).create()
        // As on Android, an activity that finishes in onCreate is not started or resumed.
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }
        val activity = controller.get()
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        printTexts(root)
        val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(dir, activity.javaClass.simpleName + ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        val r = android.graphics.Rect()
        if (view.hasOnClickListeners() && (view.width == 0 || view.height == 0 || !view.getGlobalVisibleRect(r)))
            println("!! unusable: ${view.javaClass.simpleName} ${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")} ${view.width}x${view.height}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
