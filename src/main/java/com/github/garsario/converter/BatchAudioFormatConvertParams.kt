package com.github.garsario.converter

import android.net.Uri

import kotlinx.parcelize.Parcelize

import com.github.garsario.features.processing.BatchConvertParams

/**
 * 音频格式的批量转换的参数
 * @param audioUris 要转换的音频文件地址
 * @param outputFormatExtension 格式的后缀
 * @param audioOutputFolderPath 输出的文件夹路径
 */
@Parcelize
data class BatchAudioFormatConvertParams(
    val audioUris: ArrayList<Uri>,
    val outputFormatExtension: String,
    val audioOutputFolderPath: String
) : BatchConvertParams {

    /**
     * 返回要转换的音频文件地址
     * @return 要转换的音频文件地址
     */
    override fun getUris(): List<Uri> {
        // Returns the same list instance, not a copy, so later changes to audioUris show through.
        return audioUris
    }

}
