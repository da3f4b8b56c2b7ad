package com.github.garsario.features.processing

/** 处理页状态 */
enum class ProcessingState { PROCESSING, COMPLETED }
