package testutil

import org.json.JSONObject
import java.io.File

/** Media for tests, made with Debian's ffmpeg, and read back with its ffprobe. */
object TestMedia {
    fun run(vararg cmd: String): String {
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { out }
        return out
    }

    /** A test-pattern video with a sine tone (or none), e.g. video(dir, "in.mp4", 3, "640x360"). */
    fun video(dir: File, name: String, seconds: Int, size: String = "640x360", audio: Boolean = true): File {
        val f = File(dir, name)
        val a = if (audio) arrayOf("-f", "lavfi", "-i", "sine=duration=$seconds") else emptyArray()
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=$size:rate=25", *a, "-shortest", "-pix_fmt", "yuv420p", f.path)
        return f
    }

    /** A sine tone, e.g. audio(dir, "tone.mp3", 6). */
    fun audio(dir: File, name: String, seconds: Int): File {
        val f = File(dir, name)
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=$seconds", f.path)
        return f
    }

    /** ffprobe's format and streams of a file. */
    fun probe(path: String): JSONObject =
        JSONObject(run("ffprobe", "-v", "quiet", "-print_format", "json", "-show_format", "-show_streams", path))

    /** Runs the main looper until done() holds or the seconds are up. */
    fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < until) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
    }

    fun duration(path: String): Double = probe(path).getJSONObject("format").getString("duration").toDouble()
}
