package com.github.garsario.converter

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.github.garsario.data.model.CropBundle

/**
 * 视频裁剪的参数
 * @param videoUri 视频文件路径
 * @param cropBundle 裁剪信息汇总
 * @param h265Support 是否使用H265编码
 * @param outputFilename 输出文件名
 * @param outputFolderPath 输出的文件夹路径
 */
@Parcelize
data class VideoCropParams(
    val videoUri: Uri,
    val cropBundle: CropBundle,
    val h265Support: Boolean,
    val outputFilename: String,
    val outputFolderPath: String
) : Parcelable
