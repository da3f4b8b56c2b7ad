// AbstractPlatformRandom is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/** Random backed by the calling thread's [ThreadLocalRandom]. */
class ThreadLocalRandomSource : AbstractPlatformRandom() {
    /**
     * This is read on every access, so each calling thread uses its own generator rather than one
     * shared instance.
     */
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()

    /**
     * ThreadLocalRandom throws IllegalArgumentException unless until is positive.
     */
    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    /**
     * This requires from below until, or IllegalArgumentException is thrown; the range is
     * half-open, so nextInt(0, 3) yields 0, 1 or 2.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
