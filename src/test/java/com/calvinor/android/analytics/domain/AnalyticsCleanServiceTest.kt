/*
 * Records two play events through AnalyticsUseCase into an analytics database on the Robolectric
 * driver. The test backdates the first row by three hours with raw SQL, then starts
 * AnalyticsCleanService's job with the use case set by hand. It checks three things: onStartJob
 * returns true, only the second event remains, and the job is marked finished. Database work runs
 * on the calling thread through the inline handler. The remote source throws on any call.
 */
package com.calvinor.android.analytics.domain

import analytics.AnalyticRemoteDataSource
import analytics.createAndroidDriver
import analytics.createAnalyticsDatabase
import android.app.job.JobParameters
import android.os.Bundle
import android.os.PersistableBundle
import app.account2.InMemoryOwnerSources
import app.analytics2.AnalyticEventRepository
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.http.model.ApiPlayEventType
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.request.PlayEventRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usecase.DatabaseTaskHandler
import java.time.Instant

/**
 * Job 69, its cleanup: events recorded in the analytics database through the analytics use case
 * stay until they are two hours old; the clean job service then deletes them and finishes.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsCleanServiceTest {
    private val driver = createAndroidDriver(RuntimeEnvironment.getApplication())
    private val events = AnalyticEventRepository(createAnalyticsDatabase(driver))
    private val owners = InMemoryOwnerSources.ownerStore()
    private val noUpload = object : AnalyticRemoteDataSource {
        override suspend fun postCoveoEvents(organizationId: String, requests: List<CoveoEventRequest>) = error("the clean job uploads nothing")
        override suspend fun postCalviNorEvents(organizationId: String, requests: List<CalviNorEventRequest>) = error("the clean job uploads nothing")
        override suspend fun postPlayEvents(analyticsUrl: String, requests: List<PlayEventRequest>) = error("the clean job uploads nothing")
    }
    private val inline = DatabaseTaskHandler { it.run() }
    /**
     * With an Unconfined scope and the inline handlers, logEvent has stored its row before the
     * next line runs.
     */
    private val analytics = AnalyticsUseCase(CoroutineScope(Dispatchers.Unconfined), owners, events, noUpload, inline, inline)

    /**
     * step fills two fields of the request, and only request.step is read back.
     */
    private fun played(step: Int) = AnalyticEvent.Play(
        null, "http://localhost/v1/videos/v1/analytics", PlayEventRequest("c1", 720, "s1", step, ApiPlayEventType.VIEW, "v1", step),
    )

    /**
     * EPOCH as the lower bound returns every stored play event, whatever its age.
     */
    private fun stored() = events.getPlayEventsSince(Instant.EPOCH)

    @Test
    fun theCleanJobDeletesTheEventsOlderThanTwoHoursAndFinishes() {
        analytics.logEvent(played(1))
        analytics.logEvent(played(2))
        // The first returned row is taken to be the first logged event.
        val (old, recent) = stored()
        // datetime('now', '-3 hours') puts the row's creation date past the two-hour limit. The 1
        // is the parameter count, and old.id is bound to it.
        driver.execute(null, "UPDATE dbAnalyticsEvent SET analytics_creation_date = datetime('now', '-3 hours') WHERE analytics_id = ?", 1) {
            bindLong(1, old.id)
        }

        // get() gives the service without running its lifecycle, so the use case is set directly
        // on the field.
        val clean = Robolectric.buildService(AnalyticsCleanService::class.java).get()
        clean.analyticsUseCase = analytics
        // A job id of 6000 with empty bundles and no other settings.
        val parameters = JobParameters(null, null, 6000, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)

        assertTrue(clean.onStartJob(parameters))
        assertEquals(listOf(recent), stored())
        assertEquals(2, recent.request.step)
        // Robolectric's shadow shows that the service called jobFinished.
        assertTrue(shadowOf(clean).isJobFinished)
    }
}
