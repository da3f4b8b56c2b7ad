package com.github.garsario.converter

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import app.picker.RatioOption
import com.github.garsario.features.video.ratio.FitMode

/**
 * 视频画布比例变更的参数
 * @param videoUri 视频文件路径
 * @param videoWidth 视频画面宽度（已按旋转换算）
 * @param videoHeight 视频画面高度（已按旋转换算）
 * @param duration 视频时长（毫秒），用于计算进度
 * @param ratio 目标画布比例
 * @param fitMode 适应或填充
 * @param backgroundColor 适应模式下的背景颜色
 * @param outputFilename 输出文件名
 * @param outputFolderPath 输出的文件夹路径
 */
@Parcelize
data class VideoRatioChangeParams(
    val videoUri: Uri,
    val videoWidth: Int,
    val videoHeight: Int,
    val duration: Long,
    val ratio: RatioOption,
    val fitMode: FitMode,
    val backgroundColor: Int,
    val outputFilename: String,
    val outputFolderPath: String
) : Parcelable
