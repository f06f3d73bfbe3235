/*
 * Job service that purges expired analytics events. onStartJob hands a callback to
 * AnalyticsUseCase.deleteOldEvents, and both success and error end the job through finishJob
 * without asking for a reschedule. buildJobInfo produces the matching JobInfo under job id 6000.
 */
package com.calvinor.android.analytics.domain

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.content.ComponentName
import android.content.Context
import analytics.BaseCleanJobService
import logging.Logger
import javax.inject.Inject

class AnalyticsCleanService : BaseCleanJobService() {

    @Inject lateinit var analyticsUseCase: AnalyticsUseCase

    private fun createCallback(parameters: JobParameters) =
        object : DeleteOldEventsUseCase.Callback() {
            override fun onSuccess(response: DeleteOldEventsUseCase.ResponseValue) {
                finishJob(parameters)
            }

            override fun onError(error: String) {
                finishJob(parameters)
                Logger.forest.error(error)
            }
        }

    private fun finishJob(parameters: JobParameters) {
        jobFinished(parameters, false)
        Logger.forest.info("FINISHED${if (false) " & RESCHEDULED" else ""}")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        Logger.forest.info("START")
        analyticsUseCase.deleteOldEvents(
            createCallback(params)
        )
        // Returning true tells JobScheduler that the work continues asynchronously, so the job
        // stays running until the callback calls jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        Logger.forest.info("STOP")
        // Returning true asks JobScheduler to reschedule the job when it is stopped before it
        // finishes.
        return true
    }

    companion object {
        fun buildJobInfo(context: Context, configure: ((JobInfo.Builder) -> Unit)? = null): JobInfo {
            val name = ComponentName(context, AnalyticsCleanService::class.java)
            // 6000 is the job id of the clean job
            val builder = JobInfo.Builder(6000, name)

            // An override deadline of 0 lets the job run as soon as possible; configure runs
            // afterwards, so it can change this default.
            builder.setOverrideDeadline(0)
            if (configure != null) {
                configure(builder)
            }

            return builder.build()
        }
    }
}
