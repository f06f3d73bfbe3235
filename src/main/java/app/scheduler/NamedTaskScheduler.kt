package app.scheduler

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The task scheduler that AppModule creates for each of its queues ("network", "disk"): one
 * background thread, named after the queue, runs the tasks in the order they are handed in.
 */
class NamedTaskScheduler(name: String) : TaskScheduler {
    private val executor: Executor = Executors.newSingleThreadExecutor { task -> Thread(task, name) }

    override fun execute(command: Runnable) = executor.execute(command)
}
