/*
 * Wraps an untyped outcome as Success or Error. Success.success builds a new Success(Unit) on each
 * access.
 */
package app.result2

sealed class Result {
    data class Success(val data: Any?): Result() {
        companion object {
            val success: Success
                get() = Success(Unit)
        }
    }
    data class Error(val data: Any?): Result()
}
