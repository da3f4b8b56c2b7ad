package com.github.garsario.features.video.ratio

/** FIT scales the picture into the new frame and pads with the background; FILL covers it and crops. */
enum class FitMode { FIT, FILL }
