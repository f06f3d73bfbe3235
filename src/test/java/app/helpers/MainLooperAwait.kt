package app.helpers

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, where the stores' coroutines resume, until what [read] gives passes [check]. */
fun <T> await(read: () -> T, check: (T) -> Boolean): T = await(5_000, read, check)

/** As [await], within [timeoutMs]. */
fun <T> await(timeoutMs: Long, read: () -> T, check: (T) -> Boolean): T {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val value = read()
        if (check(value)) return value
        if (System.currentTimeMillis() > deadline) throw AssertionError("never reached, last: $value")
        Thread.sleep(10)
    }
}
