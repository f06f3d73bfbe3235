/*
 * Schedules the analytics flush and clean jobs with the system JobScheduler in step with the
 * process lifecycle. start() first cancels both jobs by id, then registers two observers on the
 * process lifecycle. One observer queues the flush job on pause or resume, and the other queues
 * the clean job on create.
 */
package analytics3

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.helpers.scheduleIfAbsent
import logging.Logger
import com.calvinor.android.analytics.domain.AnalyticsCleanService
import com.calvinor.android.analytics.domain.AnalyticsFlushService

class AnalyticsLifecycleObserver(private val context: Context) {

    private val lifecycle = ProcessLifecycleOwner.get().lifecycle
    /**
     * This is null when the platform gives no scheduler, and every use below goes through a safe
     * call, so scheduling and cancelling then do nothing.
     */
    private val jobScheduler: JobScheduler? = ContextCompat.getSystemService(context, JobScheduler::class.java)
    private val flushJob: JobInfo = AnalyticsFlushService.buildJobInfo(context)
    private val cleanJob: JobInfo = AnalyticsCleanService.buildJobInfo(context)

    fun start() {

        Logger.d("START")
        // Cancelling before observing clears jobs left from an earlier process, so only the
        // observers below queue them again.
        cancelJobs()
        lifecycle.addObserver(pauseResumeObserver)
        // Adding an observer replays the events up to the current process state, so ON_CREATE
        // reaches createObserver right here if the process is already created.
        lifecycle.addObserver(createObserver)
    }

    private val pauseResumeObserver = LifecycleEventObserver { _, event ->
        when (event) {
            // Both leaving and returning to the foreground hand the flush job to scheduleIfAbsent.
            Lifecycle.Event.ON_PAUSE,
            Lifecycle.Event.ON_RESUME -> {
                jobScheduler?.scheduleIfAbsent(flushJob)
            }
            else -> { /* NO-OP */ }
        }
    }

    private val createObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                jobScheduler?.scheduleIfAbsent(cleanJob)
            }
            else -> { /* NO-OP */ }
        }
    }

    private fun cancelJobs() {
        jobScheduler?.cancel(flushJob.id)
        jobScheduler?.cancel(cleanJob.id)
    }
}
