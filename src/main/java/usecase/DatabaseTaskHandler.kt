package usecase

import java.util.concurrent.Executor
import task.TaskHandler

/** Runs use cases on its executor, each reporting to the callback that it is handed with it. */
class DatabaseTaskHandler(private val executor: Executor) : TaskHandler {

    override fun <Q : Cancellable.RequestValues, P : Cancellable.ResponseValue> execute(
        useCase: Cancellable<Q, P>,
        callback: Cancellable.Callback<P>?
    ) {
        useCase.callback = callback
        executor.execute { useCase.run() }
    }
}
