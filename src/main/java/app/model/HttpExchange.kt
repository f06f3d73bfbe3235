/*
 * Keeps two exchange values and an attempt limit; retry count and backoff can be read outside but
 * set only inside.
 */
package app.model

import e91.b0
import e91.d0

class HttpExchange(
    private val request: b0,
    private val response: d0,
    private val maxAttempts: Int,
    retryCount: Int = 3,
    backoffMillis: Long = 1L
) {
    var retryCount = retryCount
        private set
    var backoffMillis = backoffMillis
        private set
}
