/*
 * Value holder for a motion photo's video flag, video size and presentation timestamp.
 */
package app.media.motion

data class MotionInfo(
    val includesVideo: Boolean,
    val motionPhotoVideoSize: Long,
    val presentationTimestampUs: Long
)
