/*
 * Schedules the instance refresh worker through WorkManager. It sets up a daily periodic job that
 * needs a network connection and a battery that is not low, and it can also run an unconstrained
 * one-off job on demand.
 */
package app.instance

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.instance.domain.WorkerDataSource
import com.calvinor.android.features.core.RefreshInstanceWorker
import java.util.concurrent.TimeUnit

internal class InstanceRefreshScheduler(
    private val workManager: WorkManager
) : WorkerDataSource {

    override fun scheduleRefresh() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        val request = PeriodicWorkRequest.Builder(
            RefreshInstanceWorker::class.java,
            1,
            TimeUnit.DAYS
        )
            .setConstraints(constraints)
            .addTag("RefreshInstancesTag")
            .build()

        // KEEP leaves an already-enqueued job with this unique name untouched, so calling
        // scheduleRefresh again does not reset the one-day period.
        workManager.enqueueUniquePeriodicWork(
            "RefreshInstancesTag",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    override fun refreshNow() {
        // This request has no constraints and no unique name, so each call enqueues another
        // independent run.
        val request = OneTimeWorkRequest.Builder(
            RefreshInstanceWorker::class.java
        ).build()

        workManager.enqueue(request)
    }
}
