package app.scheduling3

import app.learning.flow.FlowContexts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedTaskRunner(
    private val delayMillis: Long,
    private val scope: CoroutineScope = CoroutineScope(FlowContexts.defaults.scheduler())
) {

    private var job: Job? = null

    /**
     * Запускает [work] после задержки.
     * Если метод вызван повторно или до завершения задержки,
     * предыдущая задача отменяется.
     */
    fun launchAfterDelay(work: () -> Unit) {
        // Only one task is pending at a time. A new call cancels the previous job, so rapid
        // repeated calls run only the last work.
        job?.cancel() // cancel previous if still pending
        job = scope.launch {
            // delay is cancellable, so a cancel during the wait means that job's work never runs.
            delay(delayMillis)
            work()
        }
    }

    /**
     * Альтернатива с явной suspend-лямбдой.
     */
    fun launchAfterDelayWith(work: suspend () -> Unit) {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            work()
        }
    }
}
