package com.github.garsario.converter

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 音频裁剪参数
 * @param audioUri 音频文件路径
 * @param duration 总时长
 * @param leftTime 剪裁的起始时间
 * @param rightTime 剪裁的结束时间
 * @param outputFilename 输出文件名
 * @param outputFolderPath 输出的文件夹路径
 */
@Parcelize
data class AudioTrimParams(
    val audioUri: Uri,
    val duration: Long,
    val leftTime: Long,
    val rightTime: Long,
    val keepSides: Boolean,
    val outputFilename: String,
    val outputFolderPath: String
) : Parcelable
