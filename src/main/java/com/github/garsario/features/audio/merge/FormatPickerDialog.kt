/*
 * Bottom sheet that offers every merge output format in a four-column grid, with currentFormat
 * highlighted at the start. A tap highlights the new format, then after a short delay passes it to
 * onFormatSelected and closes the sheet.
 */
package com.github.garsario.features.audio.merge

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.DialogAudioFormatSelectBinding
import app.dialog.BaseBottomSheetDialog

/**
 * FormatPickerDialog - 格式选择底部弹窗
 * 
 * 用于在音频合并时选择输出格式，以网格样式展示
 */
class FormatPickerDialog(
    context: Context,
    private val currentFormat: AudioMergeFormat = AudioMergeFormat.getDefault(),
    private val onFormatSelected: (AudioMergeFormat) -> Unit
) : BaseBottomSheetDialog(context) {

    private lateinit var binding: DialogAudioFormatSelectBinding
    private lateinit var adapter: FormatGridAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created here, before onStart uses it in setupRecycler.
        binding = DialogAudioFormatSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // The grid and its adapter are rebuilt on each start, so reopening the same dialog shows
        // currentFormat highlighted again.
        setupRecycler()
    }

    private fun setupRecycler() {
        val list = AudioMergeFormat.values().toList()

        adapter = FormatGridAdapter(list) {
            onFormatPicked(it)
        }.apply {
            selectFormat(currentFormat)
        }

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@FormatPickerDialog.context, 4)
            adapter = this@FormatPickerDialog.adapter
        }
    }

    private fun onFormatPicked(format: AudioMergeFormat) {
        // The 250 ms delay lets the updated highlight show before the sheet closes.
        binding.recyclerView.postDelayed({
            dismissWithSelection(format)
        }, 250)

    }

    private fun dismissWithSelection(format: AudioMergeFormat) {
        // The callback runs before dismiss, while the dialog is still showing.
        onFormatSelected(format)
        dismiss()
    }
}
