package com.github.garsario.converter

import android.net.Uri

import kotlinx.parcelize.Parcelize

import com.github.garsario.features.processing.BatchConvertParams

/**
 * 视频格式的批量转换的参数
 * @param videoUris 要转换的视频文件地址
 * @param outputFormatExtension 格式的后缀
 * @param videoOutputFolderPath 输出的文件夹路径
 */
@Parcelize
data class BatchVideoFormatConvertParams(
    val videoUris: ArrayList<Uri>,
    val outputFormatExtension: String,
    val videoOutputFolderPath: String
) : BatchConvertParams {

    /**
     * 返回要转换的视频文件地址
     * @return 要转换的视频文件地址
     */
    override fun getUris(): List<Uri> {
        // Returns the same list instance, not a copy, so later changes to videoUris show through.
        return videoUris
    }

}
