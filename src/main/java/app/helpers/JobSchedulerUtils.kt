/*
 * Schedules a job only when no pending job has its id, and logs the service's last class-name
 * segment either way. scheduleDelayed posts this check to the main looper, so it runs after the
 * delay.
 */
package app.helpers

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Handler
import android.os.Looper
import timber.log.Timber

fun JobScheduler.findJobById(id: Int): JobInfo? = allPendingJobs.firstOrNull { it.id == id }

fun JobScheduler.scheduleIfAbsent(job: JobInfo) {
	// The check runs at call time, so a job scheduled during the delay is not added twice.
	val isJobPending = findJobById(job.id) != null
	val jobName = job.service.shortClassName.split('.').last()
	if (isJobPending) Timber.d("$jobName is already scheduled")
	else {
		Timber.d("Scheduling a new $jobName")
		schedule(job)
	}
}

fun JobScheduler.scheduleDelayed(job: JobInfo, delayMillis: Long) {
	Handler(Looper.getMainLooper()).postDelayed({ scheduleIfAbsent(job) }, delayMillis)
}
