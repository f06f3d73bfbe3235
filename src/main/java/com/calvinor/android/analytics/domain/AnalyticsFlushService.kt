/*
 * Job service that uploads pending analytics events and keeps the upload repeating while the app
 * is in the foreground. onStartJob passes a callback to AnalyticsUseCase.uploadPendingEvents, and
 * both success and error end in finishJob. finishJob checks the process lifecycle, reschedules the
 * still-pending job 7000 with a 10 s delay, then calls jobFinished. buildJobInfo creates that job
 * with a network requirement.
 */
package com.calvinor.android.analytics.domain

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import analytics.BaseFlushJobService
import app.helpers.OwnerCrashReporter
import app.helpers.findJobById
import app.helpers.scheduleDelayed
import logging.Logger
import androidx.core.content.ContextCompat as ContextColors
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AnalyticsFlushService : BaseFlushJobService() {

    /**
     * This is the process-wide lifecycle, so RESUMED means some screen of the app is in the
     * foreground, not this service.
     */
    private val lifecycle = ProcessLifecycleOwner.get().lifecycle

    @Inject lateinit var analyticsUseCase: AnalyticsUseCase

    private fun createCallback(parameters: JobParameters) =
        object : SendAnalyticsEventsUseCase.Callback() {
            override fun onSuccess(response: SendAnalyticsEventsUseCase.Finished) {
                finishJob(parameters)
            }

            override fun onError(error: String) {
                finishJob(parameters)
                Logger.forest.error(error)
            }
        }

    private fun finishJob(parameters: JobParameters) {
        val isResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val scheduler = ContextColors.getSystemService(applicationContext, JobScheduler::class.java)

        // while the app is in the foreground the flush job is scheduled again
        if (isResumed) {
            // If the scheduler is unavailable or no job with id 7000 is found, the run block logs
            // and reports the error instead of rescheduling.
            scheduler
                ?.findJobById(7000)
                ?.let {
                    scheduler.scheduleDelayed(it, TimeUnit.SECONDS.toMillis(10))
                }
                ?: run {
                    Logger.forest.error("Running job AnalyticsFlushService was not pending while jobFinished")
                    OwnerCrashReporter.logException(Error("Running job AnalyticsFlushService was not pending while jobFinished"))
                }
        }
        // wantsReschedule is false here; any repeat comes from the delayed schedule above, 10 s
        // being 10000 ms.
        jobFinished(parameters, false)
        Logger.forest.info("FINISHED${if (isResumed) " & RESCHEDULED" else ""}")
    }
    override fun onStartJob(params: JobParameters): Boolean {
        Logger.forest.info("START")
        analyticsUseCase.uploadPendingEvents(
            createCallback(params)
        )
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        Logger.forest.info("STOP")
        return true
    }

    companion object {
        fun buildJobInfo(context: Context, configure: ((JobInfo.Builder) -> Unit)? = null): JobInfo {
            val name = ComponentName(context, AnalyticsFlushService::class.java)
            // 7000 is the job id of the flush job
            val builder = JobInfo.Builder(7000, name)

            builder.setOverrideDeadline(0)
            // NETWORK_TYPE_ANY lets the job run only while some network connection is available.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            if (configure != null) {
                configure(builder)
            }

            return builder.build()
        }
    }
}
