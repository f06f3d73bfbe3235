/*
 * Result of looking up one stream by id: found, not found, or failed with code and details.
 */
package app.result5

import app.spotlight.Stream

sealed class StreamResult2 {
    data object Empty : StreamResult2()
    data class Success(val stream: Stream) : StreamResult2()

    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : StreamResult2()
}
