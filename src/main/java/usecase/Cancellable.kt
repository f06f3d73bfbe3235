package usecase

import app.util3.ErrorMessage

/**
 * The base of the app's background use cases: a task handler hands it a callback and runs it once,
 * and the result reaches the callback unless the task was cancelled first.
 */
abstract class Cancellable<Q : Cancellable.RequestValues, P : Cancellable.ResponseValue>(var requestValues: Q) {

    var callback: Callback<P>? = null

    @Volatile
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }

    fun run() {
        if (!isCancelled) execute(requestValues)
    }

    protected abstract fun execute(requestValues: Q)

    protected fun onSuccess(response: P) {
        if (!isCancelled) callback?.onSuccess(response)
    }

    protected fun onError(error: String) {
        if (!isCancelled) callback?.onError(error)
    }

    /** An error message reaches the callback as its text, the form the callbacks take. */
    protected fun onError(error: ErrorMessage) = onError(error.text.orEmpty())

    interface RequestValues

    interface ResponseValue

    interface Callback<R> {
        fun onSuccess(response: R)
        fun onError(error: String)
    }
}
