package com.github.calranix.gif

/** GIF palette size and dithering: HIGH 256 colours, MEDIUM 128, LOW 64. */
enum class GIFOutputQuality { HIGH, MEDIUM, LOW }
