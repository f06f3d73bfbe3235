package workers

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * The WorkManager factory that CalviNorApplication installs: it builds each worker through the
 * assisted factory that the graph binds under the worker's class name. A worker with no factory
 * here is left to WorkManager's default factory.
 */
class AppWorkerFactory(
    private val workerFactories: Map<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = workerFactories[workerClassName]?.get()?.create(appContext, workerParameters)
}
