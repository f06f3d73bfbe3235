/*
 * Schedules background refreshes of the deep-link configuration through WorkManager. `schedule`
 * delegates to the daily periodic request, which needs a connected network. That request is
 * enqueued as unique work under TAG with KEEP, so repeated calls leave an already scheduled
 * request untouched. `enqueueOneTimeRefresh` is separate: it enqueues a single run with no
 * constraints and no uniqueness.
 */
package app.deeplink

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.deeplink.contract.RefreshScheduler
import com.calvinor.android.features.deeplink.RefreshDeepLinkConfigurationWorker
import java.util.concurrent.TimeUnit

/**
 * Used both as the unique work name and as the request tag.
 */
private const val TAG = "RefreshDeepLinkConfigurationTag"
private const val PERIOD_OF_REFRESH_AS_DAYS = 1L

class DeepLinkRefreshScheduler(
    private val workManager: WorkManager,
) : RefreshScheduler, DeepLinkConfigurationWorkerDataSource {

    /** The schedule that sign-in asks (AuthInteractor.refreshDeepLinkConfiguration): the daily refresh. */
    override fun schedule() = schedulePeriodicRefresh()

    override fun schedulePeriodicRefresh() {
        val constraint = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val workRequest =
            PeriodicWorkRequestBuilder<RefreshDeepLinkConfigurationWorker>(
                PERIOD_OF_REFRESH_AS_DAYS,
                TimeUnit.DAYS,
            ).setConstraints(constraint)
                .addTag(TAG)
                .build()

        // KEEP keeps any existing periodic work with this name instead of replacing it, so calling
        // this on every sign-in does not reset the daily timer.
        workManager.enqueueUniquePeriodicWork(
            TAG,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest,
        )
    }

    /**
     * Each call enqueues a new independent run, even if one is already pending, and the run may
     * start without network.
     */
    override fun enqueueOneTimeRefresh() {
        val workRequest = OneTimeWorkRequestBuilder<RefreshDeepLinkConfigurationWorker>()
            .build()
        workManager.enqueue(workRequest)
    }
}
