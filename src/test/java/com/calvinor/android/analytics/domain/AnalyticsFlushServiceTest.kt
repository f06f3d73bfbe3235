/*
 * Records screen events into the analytics database through a CompositeTracker. flushTo builds an
 * ApiClient2 for a given base URL and passes the module's remote data source into an
 * AnalyticsUseCase. It then starts AnalyticsFlushService's job. Uploads run in a scope that holds
 * the uploads SupervisorJob, and flushTo joins that job's children before it returns. That way
 * server state and database are settled when the assertions run. What the server received is read
 * back with a plain HTTP GET.
 */
package com.calvinor.android.analytics.domain

import analytics.createAndroidDriver
import analytics.createAnalyticsDatabase
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsModule
import analytics3.CompositeTracker
import analytics3.CoveoAnalyticsTracker
import analytics3.InternalAnalyticsTracker
import android.app.job.JobParameters
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import app.account2.InMemoryOwnerSources
import app.analytics2.AnalyticEventRepository
import app.analytics2.AppInfo
import app.api.AllowedHosts
import app.api.ApiClient2
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import com.calvinor.android.http.model.MoshiConfig
import installation.InstallationIdDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.converter.moshi.MoshiConverterFactory
import server.BackendServer
import usecase.DatabaseTaskHandler
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Instant

/**
 * Job 69, its upload: what the trackers recorded is sent by the flush job service, through the
 * analytics module's sender and ApiClient2, to the signed-in organisation's analytics endpoints on
 * the back-end stand-in; what the server took is deleted from the analytics database, and the job
 * finishes.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsFlushServiceTest {
    private val backend = BackendServer.start(0)
    private val context: Context = RuntimeEnvironment.getApplication()
    private val events = AnalyticEventRepository(createAnalyticsDatabase(createAndroidDriver(context)))
    /**
     * The owner here is the sample owner, and the flush posts to the o1 organisation path the
     * first test reads.
     */
    private val owners = InMemoryOwnerSources.ownerStore(InMemoryOwnerSources.sampleOwner())
    private val inline = UnconfinedDispatchers
    /**
     * The installation id "device-1" is checked in the uploaded body.
     */
    private val device = object : InstallationIdDataSource {
        override fun getInstallationId() = "device-1"
    }
    private val hosts = AllowedHosts()
    private val monitor = RecordingLogManager()
    /**
     * Parent of every upload launched by the use case; a SupervisorJob lets one failed upload
     * leave the others running.
     */
    private val uploads = SupervisorJob()
    private val inlineTasks = DatabaseTaskHandler { it.run() }
    /**
     * Both trackers write to the same repository, one for the internal events read back below and
     * one for the second event kind.
     */
    private val tracker = CompositeTracker(
        owners,
        listOf(
            InternalAnalyticsTracker(events, device, inline, AppInfo("CalviNor", "calvinor", "65.1", "com.calvinor.android")),
            CoveoAnalyticsTracker(owners, events, inline),
        ),
    )

    @After
    fun stopBackend() = backend.stop()

    private fun flushTo(baseUrl: String): AnalyticsFlushService {
        // Only the base URL changes between tests, so the unreachable case differs in address
        // alone.
        val apiClient = ApiClient2(
            baseUrl.toHttpUrl(),
            listOf(MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
            emptyList(),
            OkHttpClient(),
            hosts,
        )
        // Built without running the service lifecycle; the use case is assigned directly.
        val flush = Robolectric.buildService(AnalyticsFlushService::class.java).get()
        flush.analyticsUseCase = AnalyticsUseCase(
            CoroutineScope(Dispatchers.Unconfined + uploads),
            owners,
            events,
            AnalyticsModule().provideRemoteDataSource(inline, context, apiClient, monitor),
            inlineTasks,
            inlineTasks,
        )
        val parameters = JobParameters(null, null, 7000, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)
        assertTrue(flush.onStartJob(parameters))
        // Only children present at this point are joined, and at this point the job has already
        // launched its uploads.
        runBlocking { uploads.children.toList().joinAll() }
        return flush
    }

    private fun stored(path: String): HttpResponse<String> = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(backend.baseUrl() + path)).GET().build(),
        HttpResponse.BodyHandlers.ofString(),
    )

    @Test
    fun theFlushJobSendsTheRecordedEventsToTheOrganizationAndDeletesThemOnceTaken() {
        // One screen event becomes a row in the internal events table.
        tracker.onScreen(AnalyticsEvent2.ChatChannelList)

        val flush = flushTo(backend.baseUrl())

        val calviNor = stored("/v2/organizations/o1/analytics/events")
        assertEquals(200, calviNor.statusCode())
        // The body is passed as the failure message. "Android | Chat | Conversation list" is the
        // label written for ChatChannelList.
        assertTrue(calviNor.body(), calviNor.body().contains("Android | Chat | Conversation list"))
        assertTrue(calviNor.body(), calviNor.body().contains("device-1"))
        // The event was accepted, so its row is deleted from the database.
        assertEquals(emptyList<Any>(), events.getCalviNorEventsSince(Instant.EPOCH))
        assertTrue(shadowOf(flush).isJobFinished)
    }

    @Test
    fun eventsTheServerRefusesStayForTheNextFlush() {
        // The server is started and then stopped, so the URL points at a port where nothing
        // listens.
        val stopped = BackendServer.start(0)
        val unreachable = stopped.baseUrl()
        stopped.stop()
        tracker.onScreen(AnalyticsEvent2.ChatChannelList)

        val flush = flushTo(unreachable)

        // The failed upload leaves the row in place for a later flush, and the job still reports
        // finished.
        assertEquals(1, events.getCalviNorEventsSince(Instant.EPOCH).size)
        assertTrue(shadowOf(flush).isJobFinished)
    }
}
