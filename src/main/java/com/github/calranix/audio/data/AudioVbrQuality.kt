package com.github.calranix.audio.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * VBR 质量等级数据结构
 * 封装 VBR 质量等级的索引和对应的比特率描述字符串
 * @param quality VBR 质量等级索引
 * @param bitrate 对应的比特率描述
 */
@Parcelize
data class AudioVbrQuality(
    val quality: Int,
    val bitrate: String
) : Parcelable
