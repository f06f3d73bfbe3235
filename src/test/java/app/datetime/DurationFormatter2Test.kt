/*
 * Checks that DurationFormatter2 adds an hours field only from 3600 seconds up and drops leftover
 * milliseconds. For example, 3,725,999 ms is 3725 s, which is 1 h 2 min 5 s and prints as 1:02:05,
 * while 3599 s stays 59:59.
 */
package app.datetime

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DurationFormatter2Test {
    private val formatter: DurationFormatter = DurationFormatter2(RuntimeEnvironment.getApplication())

    @Test
    fun showsHoursOnlyFromTheFirstWholeHour() {
        assertEquals("1:02:05", formatter.formatDuration(3_725_999, TimeUnit.MILLISECONDS))
        assertEquals("59:59", formatter.formatDuration(3_599, TimeUnit.SECONDS))
        assertEquals("0:07", formatter.formatDuration(7, TimeUnit.SECONDS))
    }
}
