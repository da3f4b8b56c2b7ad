/*
 * Shows FFmpegKit build information on one screen. initViews sets the toolbar's back navigation,
 * then starts loadFFmpegInfo, which shows a loading string and builds a report off the main
 * thread. buildFFmpegInfo runs five FFmpeg queries in a fixed order (version, codecs, encoders,
 * decoders, formats), each through runFFmpegCommand. It passes every result except the version
 * text to a formatter that shortens it. The finished string, or an error message, is written into
 * the single tvInfo text view.
 */
package com.github.garsario.features

import androidx.lifecycle.lifecycleScope
import com.arthenica.ffmpegkit.FFmpegKit
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import app.binding.ActivityGarsaRioInfoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * GarsaRio 信息展示界面
 *
 * 功能：
 * - 展示 FFmpegKit 版本信息
 * - 展示支持的编解码器
 * - 展示支持的格式
 */
class GarsaRioInfoActivity : BaseKitVBActivity<ActivityGarsaRioInfoBinding>() {

    private fun setupToolbar() {
        // The navigation icon closes this screen instead of going up to a parent.
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun initViews() {
        setupToolbar()
        loadFFmpegInfo()
    }

    override fun createBinding(): ActivityGarsaRioInfoBinding {
        return ActivityGarsaRioInfoBinding.inflate(layoutInflater)
    }

    private fun loadFFmpegInfo() {
        // This placeholder stays visible until the coroutine below replaces it with either the
        // report or an error line.
        binding.tvInfo.text = getString(R.string.cl_loading)
        lifecycleScope.launch {
            try {
                // All five FFmpeg runs block, so the whole report is built on the IO dispatcher.
                // The text assignment after it runs back on lifecycleScope's main thread.
                val info = withContext(Dispatchers.IO) {
                    buildFFmpegInfo()
                }
                binding.tvInfo.text = info
            } catch (e: Exception) {
                binding.tvInfo.text = "Failed to load info: ${e.message}"
            }
        }
    }

    private fun buildFFmpegInfo(): String {
        val sb = StringBuilder()

        // 获取 FFmpeg 版本信息
        sb.appendLine("═══════════════════════════════════════")
        sb.appendLine("FFmpeg Version")
        sb.appendLine("═══════════════════════════════════════")
        // The version text is appended unchanged, with no line limit.
        sb.appendLine(runFFmpegCommand("-version"))

        // 获取支持的编解码器
        sb.appendLine("\n═══════════════════════════════════════")
        sb.appendLine("Codecs (编解码器)")
        sb.appendLine("═══════════════════════════════════════")
        val codecs = runFFmpegCommand("-codecs")
        sb.appendLine(formatCodecs(codecs))

        // 获取支持的编码器
        sb.appendLine("\n═══════════════════════════════════════")
        sb.appendLine("Encoders (编码器)")
        sb.appendLine("═══════════════════════════════════════")
        val encoders = runFFmpegCommand("-encoders")
        sb.appendLine(formatEncoders(encoders))

        // 获取支持的解码器
        sb.appendLine("\n═══════════════════════════════════════")
        sb.appendLine("Decoders (解码器)")
        sb.appendLine("═══════════════════════════════════════")
        val decoders = runFFmpegCommand("-decoders")
        sb.appendLine(formatDecoders(decoders))

        // 获取支持的格式
        sb.appendLine("\n═══════════════════════════════════════")
        sb.appendLine("Formats (格式)")
        sb.appendLine("═══════════════════════════════════════")
        val formats = runFFmpegCommand("-formats")
        sb.appendLine(formatFormats(formats))

        return sb.toString()
    }

    /**
     * The command string is handed to FFmpegKit as is. When the session has no output, the fixed
     * text "No output" goes through the formatters like any other output.
     */
    private fun runFFmpegCommand(command: String): String {
        val session = FFmpegKit.execute(command)
        return session.output ?: "No output"
    }

    /**
     * Keeps the first 50 lines in order. For example, 120 lines give 50 lines plus "... (70 more
     * lines)". A trailing newline counts as one extra empty line in lines().
     */
    private fun formatCodecs(output: String): String {
        val lines = output.lines()
        val sb = StringBuilder()
        lines.take(50).forEach { line -> sb.appendLine(line) }
        if (lines.size > 50) {
            sb.appendLine("... (${lines.size - 50} more lines)")
        }
        return sb.toString()
    }

    private fun formatEncoders(output: String): String {
        val lines = output.lines()
        val sb = StringBuilder()
        sb.appendLine("Video Encoders:")
        // The filter tests the trimmed line but appends the original, so leading spaces stay after
        // the two-space indent. At most 20 video and 20 audio lines are kept, and any beyond that
        // are dropped without a count.
        lines.filter { it.trim().startsWith("V") && it.trim().length > 10 }
            .take(20)
            .forEach { sb.appendLine("  $it") }
        sb.appendLine("\nAudio Encoders:")
        lines.filter { it.trim().startsWith("A") && it.trim().length > 10 }
            .take(20)
            .forEach { sb.appendLine("  $it") }
        return sb.toString()
    }

    /**
     * Same rules as formatEncoders, applied to the -decoders output under its own headings.
     */
    private fun formatDecoders(output: String): String {
        val lines = output.lines()
        val sb = StringBuilder()
        sb.appendLine("Video Decoders:")
        lines.filter { it.trim().startsWith("V") && it.trim().length > 10 }
            .take(20)
            .forEach { sb.appendLine("  $it") }
        sb.appendLine("\nAudio Decoders:")
        lines.filter { it.trim().startsWith("A") && it.trim().length > 10 }
            .take(20)
            .forEach { sb.appendLine("  $it") }
        return sb.toString()
    }

    /**
     * Same truncation as formatCodecs with a limit of 30, so 45 lines give 30 lines plus "... (15
     * more lines)".
     */
    private fun formatFormats(output: String): String {
        val lines = output.lines()
        val sb = StringBuilder()
        lines.take(30).forEach { line -> sb.appendLine(line) }
        if (lines.size > 30) {
            sb.appendLine("... (${lines.size - 30} more lines)")
        }
        return sb.toString()
    }
}
