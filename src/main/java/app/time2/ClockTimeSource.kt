/*
 * Time source that takes elapsed time from the injected Clock and system time from the wall clock.
 */
package app.time2

import kronos.Clock

internal class ClockTimeSource(private val clock: Clock) : app.time2.TimeSource {
    override val elapsedTime: Long
        get() = clock.currentTime()
    override val systemTime: Long
        get() = System.currentTimeMillis()
}
