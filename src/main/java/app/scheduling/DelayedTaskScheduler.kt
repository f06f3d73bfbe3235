/*
 * Delays a launcher call for a token by initialDelay, which is ninety minutes unless given, and
 * keeps one stored runnable per token so that it can be cancelled later. The map is touched only
 * while holding lock, and scheduler calls run after the lock is released.
 */
package app.scheduling

import java.util.concurrent.TimeUnit
import runner.RunnableScheduler
import launcher.Launcher
import launcher.PollTextField

class DelayedTaskScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: Launcher,
    private val initialDelay: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Any()
    private val scheduledTasks = linkedMapOf<PollTextField, Runnable>()

    /**
     * An unknown token removes nothing, so the scheduler's cancel is skipped.
     */
    fun cancel(token: PollTextField) {
        synchronized(lock) {
            scheduledTasks.remove(token)
        }?.let(runnableScheduler::cancel)
    }

    fun schedule(token: PollTextField) {
        val jobAfterDelay = Runnable {
            launcher.launch(token, 3)
        }
        synchronized(lock) {
            // Scheduling the same token again replaces the stored runnable and cancels the earlier
            // one, so only the newest one fires.
            scheduledTasks.put(token, jobAfterDelay)
        }?.let(runnableScheduler::cancel)
        runnableScheduler.schedule(delayMillis = initialDelay, task = jobAfterDelay)
    }
}
