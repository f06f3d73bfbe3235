/*
 * Models an asynchronous operation that produces a Result, delivered either to a callback or by
 * suspending, and that can be cancelled. The companion helper runs a suspending block and turns
 * anything thrown into a Failure, with coroutine cancellation mapped to a fixed canceled failure.
 */
package app.call

import app.result4.Result
import app.result4.ResultError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.yield

interface Call<T> {

    fun interface Callback<T> {
        fun onResult(result: Result<T>)
    }

    fun enqueue(callback: Callback<T>)

    fun enqueue() {
        enqueue { }
    }

    suspend fun await(): Result<T>

    fun cancel()

    companion object {

        // No exception escapes, including one raised by yield; the handler receives the converted
        // failure and, by default, returns it unchanged.
        suspend fun <T> awaitSafely(
            handler: suspend (Result<T>) -> Result<T> = { it },
            block: suspend () -> Result<T>,
        ): Result<T> = try {
            val result = block()
            // lets a pending cancellation surface before the result is returned
            yield()
            result
        } catch (e: Throwable) {
            handler(e.toFailure())
        }

        private fun Throwable.toFailure(): Result<Nothing> =
            if (this is CancellationException) canceledResult()
            else Result.Failure(ResultError.ThrowableError("", throwable = this))

        fun canceledResult(): Result<Nothing> = Result.Failure(
            ResultError.GenericError("The call was canceled before complete its execution.")
        )
    }
}
