package app.videotrim

/** One thumbnail strip: count frames of frameWidth x frameHeight, one every interval ms from start. */
class FrameLoadParams(
    val start: Long,
    val end: Long,
    val frameWidth: Int,
    val frameHeight: Int,
    val count: Int,
    val interval: Long
)
