/*
 * Runs a suspending block up to times attempts, logging each failure and waiting between attempts
 * with a delay scaled by factor and capped at maxDelay. Only the last attempt's exception
 * propagates.
 */
package app.helpers

import logging.Logger
import kotlinx.coroutines.delay

suspend fun <T> retryWithBackoff(
    times: Int = 1,
    initialDelay: Long = 100,
    maxDelay: Long = initialDelay,
    factor: Double = 1.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay

    // With times at 1 or less the loop is skipped and block runs once.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Exception) {
            Logger.error(e)
        }
        delay(currentDelay)
        // With initialDelay 100, factor 2 and maxDelay 150, the waits are 100, then 150, because
        // 200 is capped.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }

    return block()
}
