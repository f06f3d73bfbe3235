/*
 * Schedules the background refresh jobs through WorkManager. Each periodic job needs a connected
 * network and is enqueued as unique work whose name equals its tag, with the KEEP policy. Calling
 * a schedule method again therefore leaves an existing job and its timing in place. The token
 * refreshes every 14 days, while the owner and both configurations refresh daily.
 */
package app.account

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.account2.WorkScheduler
import com.calvinor.android.features.authentication.RefreshCoreMobileConfigurationWorker
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker
import com.calvinor.android.features.authentication.RefreshOwnerWorker
import com.calvinor.android.features.authentication.RefreshTokenWorker
import java.util.concurrent.TimeUnit

class WorkSchedulerImpl(private val workManager: WorkManager) : WorkScheduler {
    override fun scheduleRefreshToken() {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = PeriodicWorkRequest.Builder(
            RefreshTokenWorker::class.java,
            14, TimeUnit.DAYS)
            .setConstraints(constraints)
            .addTag("RefreshTokenTag")
            .build()
        // Under KEEP, a new interval or new constraints given here do not replace a job that is
        // already enqueued under this name.
        workManager.enqueueUniquePeriodicWork("RefreshTokenTag", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    override fun scheduleRefreshOwner() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = PeriodicWorkRequest.Builder(
            RefreshOwnerWorker::class.java,
            1, TimeUnit.DAYS)
            .setConstraints(constraints)
            .addTag("RefreshOwnerTag")
            .build()
        workManager.enqueueUniquePeriodicWork("RefreshOwnerTag", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    override fun enqueueRefreshOwnerOnce() {
        // This runs as soon as WorkManager allows, with no network constraint and no unique name.
        // Repeated calls each add another run, apart from the daily periodic job.
        val request = OneTimeWorkRequest.Builder(
            RefreshOwnerWorker::class.java)
            .build()
        workManager.enqueue(request)
    }

    override fun scheduleRefreshCoreMobileConfiguration() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = PeriodicWorkRequest.Builder(
            RefreshCoreMobileConfigurationWorker::class.java,
            1,
            TimeUnit.DAYS
        )
            .setConstraints(constraints)
            .addTag("RefreshCoreMobileConfigurationTag")
            .build()
        workManager.enqueueUniquePeriodicWork(
            "RefreshCoreMobileConfigurationTag",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    override fun scheduleRefreshMobileConfiguration() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = PeriodicWorkRequest.Builder(
            RefreshMobileConfigurationWorker::class.java,
            1,
            TimeUnit.DAYS
        )
            .setConstraints(constraints)
            .addTag("RefreshMobileConfigurationTag")
            .build()
        // The unique name matches the tag, as in the other periodic jobs, so each job can be found
        // by either.
        workManager.enqueueUniquePeriodicWork(
            "RefreshMobileConfigurationTag",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    override fun cancelWork() {
        // Cancels every job in this WorkManager, including any that were not scheduled by this
        // class.
        workManager.cancelAllWork()
    }
}
