package usecase

import app.util3.ErrorMessage

/**
 * A use case that does its work in executeUseCase and reports it with notifySuccess or notifyError.
 */
abstract class UseCase<Q : Cancellable.RequestValues, P : Cancellable.ResponseValue>(request: Q) :
    Cancellable<Q, P>(request) {

    override fun execute(requestValues: Q) = executeUseCase(requestValues)

    protected open fun executeUseCase(requestValues: Q) {}

    protected fun notifySuccess(response: P) = onSuccess(response)

    protected fun notifyError(error: String) = onError(error)

    protected fun notifyError(error: ErrorMessage) = onError(error)

    interface RequestValues : Cancellable.RequestValues

    /** The request of a use case that needs no values: its single object. */
    interface DefaultRequestValues : RequestValues

    interface ResponseValue : Cancellable.ResponseValue

    interface Callback<R> : Cancellable.Callback<R>

    /** A callback that hears of results alone, in onResult; errors are dropped. */
    abstract class SimpleCallback<R> : Callback<R> {
        override fun onSuccess(response: R) = onResult(response)

        open fun onResult(response: R) {}

        override fun onError(error: String) {}
    }
}
