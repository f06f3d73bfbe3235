/*
 * Combines two calls into one whose success is the pair of both values and whose failure is the
 * first failure observed. With callbacks, B is enqueued only after A succeeds. With await, both
 * start at once on the CallDispatchers dispatcher, but A's result is inspected first. A shared
 * atomic flag set by cancel lets either path stop early.
 */
package app.call

import app.result4.Result
import app.result4.ResultError
import dispatcher.CallDispatchers
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class CombinedCall<A, B>(
    private val callA: Call<A>,
    private val callB: Call<B>,
) : Call<Pair<A, B>> {

    /**
     * Set only by cancel. It is checked after each result arrives. Late results are dropped on the
     * callback path and replaced by the canceled failure on the await path.
     */
    private val cancelled = atomic(false)

    override fun enqueue(
        callback: Call.Callback<Pair<A, B>>
    ) {
        callA.enqueue { resultA ->
            onFirstResult(callback, resultA)
        }
    }

    override suspend fun await(): Result<Pair<A, B>> = withContext(CallDispatchers.dispatcher()) {
        val deferredA = async { callA.await() }
        val deferredB = async { callB.await() }
        // A is awaited first even though both run concurrently. If A fails, its failure wins even
        // when B failed earlier. A failure of B is reported only after A has succeeded.
        val resultA = deferredA.await()

        if (cancelled.value) {
            return@withContext Call.canceledResult()
        }

        when (resultA) {
            is Result.Failure -> {
                // B was started alongside A and may still be running, so it is cancelled once A's
                // failure decides the result.
                deferredB.cancel()
                resultA.copyFailure()
            }

            is Result.Success -> {
                val resultB = deferredB.await()

                if (cancelled.value) {
                    return@withContext Call.canceledResult()
                }

                when (resultB) {
                    is Result.Failure -> resultB.copyFailureResult()
                    is Result.Success -> resultA.combineResults(resultB)
                }
            }
        }
    }

    override fun cancel() {
        cancelled.value = true
        callA.cancel()
        callB.cancel()
    }

    private fun Result<A>.combineResults(resultB: Result<B>): Result<Pair<A, B>> {
        return if (this is Result.Success && resultB is Result.Success) {
            Result.Success(Pair(value, resultB.value))
        } else {
            Result.Failure(ResultError.GenericError("Cannot combine results because one of them failed."))
        }
    }

    private fun Result.Failure.copyFailure(): Result.Failure = Result.Failure(error)

    private fun Result.Failure.copyFailureResult(): Result<Nothing> = Result.Failure(error)

    private fun onFirstResult(
        callback: Call.Callback<Pair<A, B>>,
        resultA: Result<A>
    ) {
        // After cancel, the callback is never invoked, so a cancelled enqueue ends without
        // delivering any result.
        if (cancelled.value) return
        when (resultA) {
            is Result.Success -> {
                callB.enqueue { resultB ->
                    onSecondResult(
                        resultA = resultA,
                        callback = callback,
                        resultB = resultB
                    )
                }
            }

            is Result.Failure -> {
                val c = resultA.copyFailure()
                callB.cancel()
                callback.onResult(c)
            }
        }
    }

    private fun onSecondResult(
        resultA: Result.Success<A>,
        callback: Call.Callback<Pair<A, B>>,
        resultB: Result<B>
    ) {
        if (cancelled.value) return
        val c = when (resultB) {
            is Result.Failure -> resultB.copyFailureResult()
            is Result.Success -> resultA.combineResults(resultB)
        }
        callback.onResult(c)
    }
}
