package usecase

import androidx.arch.core.executor.ArchTaskExecutor
import java.util.concurrent.Executor
import task.TaskHandler

/**
 * Runs use cases on its executor, each reporting to the callback that it is handed with it on the
 * main thread, where the callers set their LiveData.
 */
class DatabaseTaskHandler(private val executor: Executor) : TaskHandler {

    override fun <Q : Cancellable.RequestValues, P : Cancellable.ResponseValue> execute(
        useCase: Cancellable<Q, P>,
        callback: Cancellable.Callback<P>?
    ) {
        useCase.callback = callback?.let {
            object : Cancellable.Callback<P> {
                override fun onSuccess(response: P) = onMain { it.onSuccess(response) }
                override fun onError(error: String) = onMain { it.onError(error) }
            }
        }
        executor.execute { useCase.run() }
    }

    private fun onMain(deliver: () -> Unit) = ArchTaskExecutor.getInstance().executeOnMainThread(deliver)
}
