package usecase

import java.util.concurrent.Executor

/** Runs use cases on its executor, each reporting to the callback that it is handed with it. */
class DatabaseTaskHandler(private val executor: Executor) {

    fun <Q : Cancellable.RequestValues, P : Cancellable.ResponseValue> execute(
        useCase: Cancellable<Q, P>,
        callback: Cancellable.Callback<P>?
    ) {
        useCase.callback = callback
        executor.execute { useCase.run() }
    }
}
