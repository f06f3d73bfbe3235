/*
 * Builds the WorkerParameters for a worker under test so that all of its work runs on the calling
 * thread. One direct executor serves as both the background executor and the task executor,
 * coroutines use Unconfined, and every progress or foreground update returns a future that is
 * already complete.
 */
package app.helpers

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import kotlinx.coroutines.Dispatchers
import java.util.UUID
import java.util.concurrent.Executor

/** The parameters WorkManager hands a worker that its factory creates, its work run in place. */
fun workerParameters(factory: WorkerFactory, runAttemptCount: Int = 0): WorkerParameters {
    // Runs each runnable inside execute, before execute returns.
    val executor = Executor { it.run() }
    return WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), runAttemptCount, 0,
        executor, Dispatchers.Unconfined, WorkManagerTaskExecutor(executor), factory,
        ProgressUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
        ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
    )
}
