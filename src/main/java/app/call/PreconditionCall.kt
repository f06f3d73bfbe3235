/*
 * Wraps another Call so that a suspend precondition runs before it, whether the caller uses
 * enqueue or await. If the precondition succeeds, the wrapped call runs and its result is passed
 * on. If it fails, that failure is returned as the call's result and the wrapped call is never
 * started. All work runs in one child scope, which cancel() tears down along with the wrapped
 * call.
 */
package app.call

import app.coroutines.AppDispatchers
import app.result4.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class PreconditionCall<T : Any>(
    private val originalCall: Call<T>,
    scope: CoroutineScope,
    private val precondition: suspend () -> Result<Unit>
) : Call<T> {

    // Child supervisor scope, so cancelling this call leaves the parent scope running
    private val scope = scope + SupervisorJob(scope.coroutineContext.job)

    /**
     * The precondition runs inside a coroutine, so enqueue returns right away and the callback is
     * invoked later.
     */
    override fun enqueue(callback: Call.Callback<T>) {
        scope.launch {
            when (val preconditionResult = precondition()) {
                is Result.Success -> {
                    preconditionResult.value
                    originalCall.enqueue(object : Call.Callback<T> {
                        override fun onResult(it: Result<T>) {
                            // The wrapped call's callback may arrive on any thread. Relaunching in
                            // this call's scope lets deliver switch to the callback context, and a
                            // cancel() also stops deliveries that are still pending.
                            scope.launch {
                                deliver(it, callback)
                            }
                        }
                    })
                }
                is Result.Failure -> deliver(Result.Failure(preconditionResult.error), callback)
            }
        }
    }

    override suspend fun await(): Result<T> {
        return Call.awaitSafely {
            // Running under this call's scope means cancel() also cancels an await in progress.
            withContext(scope.coroutineContext) {
                when (val preconditionResult = precondition()) {
                    is Result.Success -> {
                        preconditionResult.value
                        originalCall.await()
                    }
                    is Result.Failure -> preconditionResult
                }
            }
        }
    }

    override fun cancel() {
        originalCall.cancel()
        // Cancelling this scope's job stops the precondition and any pending deliveries.
        scope.coroutineContext.cancel()
    }

    /**
     * Both successes and failures pass through here, so the callback always runs in the context
     * from AppDispatchers.callbackContext().
     */
    private suspend fun deliver(result: Result<T>, callback: Call.Callback<T>) {
        withContext(AppDispatchers.callbackContext()) {
            callback.onResult(result)
        }
    }
}
