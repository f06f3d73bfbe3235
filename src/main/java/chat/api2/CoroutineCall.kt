/*
 * A Call that never does any work and always fails with the ResultError given at construction.
 */
package chat.api2

import app.call.Call
import app.helpers.DispatcherProvider
import results.Result
import app.result4.ResultError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CoroutineCall(
    private val scope: CoroutineScope,
    private val e: ResultError
) : Call<Any> {

    /**
     * Nothing is ever started, so there is nothing to cancel.
     */
    override fun cancel() = Unit

    override fun enqueue(callback: Call.Callback<Any>) {
        // The failure is delivered on the callback dispatcher inside the given scope, so the
        // callback never runs synchronously within enqueue.
        scope.launch(DispatcherProvider.callbackDispatcher) {
            callback.onResult(Result.Failure(e))
        }
    }

    /**
     * This runs in the scope's context before returning the same failure.
     */
    override suspend fun await(): Result<Any> = withContext(scope.coroutineContext) {
        Result.Failure(e)
    }
}
