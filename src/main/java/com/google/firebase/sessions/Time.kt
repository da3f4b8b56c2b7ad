/*
 * Holds a millisecond timestamp, derives two other units, and subtracts into a Duration.
 */
package com.google.firebase.sessions

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.Serializable

@Serializable
internal data class Time(val ms: Long) {
    val us: Long = ms * 1000
    /**
     * Integer division truncates, so 1999 ms gives 1.
     */
    val seconds: Long = ms / 1000

    operator fun minus(time: Time): Duration =
        (this.ms - time.ms).toDuration(DurationUnit.MILLISECONDS)
}
