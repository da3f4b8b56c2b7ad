package com.github.calranix.gif

/** Share of GIF frames dropped on re-encode: P10 is 10 %, up to P60, 60 %. */
enum class GifDropLevel { P10, P20, P30, P40, P50, P60 }
