package analytics3

import analytics.createAndroidDriver
import analytics.createAnalyticsDatabase
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import app.analytics2.AnalyticEventRepository
import app.helpers.await
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.http.model.ApiPlayEventType
import com.calvinor.android.http.model.request.PlayEventRequest
import device.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.time.Instant

/**
 * Job 69 from the start: under CalviNorApplication, once the manifest's startup provider has run (the
 * system creates it at the process start; Robolectric when its authority is first resolved), the app
 * going to the background leaves the clean and flush jobs with the scheduler, and the service of each
 * pending job, injected through the graph, posts the recent events to the back end or deletes the old.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class AnalyticsLifecycleObserverTest {

    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private fun played(session: String, url: String) =
        AnalyticEvent.Play(null, url, PlayEventRequest("c1", 720, session, 1, ApiPlayEventType.VIEW, "v1", 1))

    @Test
    fun inTheBackgroundTheScheduledJobsFlushTheRecentEventsAndCleanTheOldOnes() {
        val backend = BackendServer.start(0)
        try {
            val application = RuntimeEnvironment.getApplication()
            application.contentResolver.acquireContentProviderClient("${application.packageName}.androidx-startup")!!.close()
            // The launcher, signed out, wipes the local data (the analytics events too) before it shows the onboarding.
            val launcher = Robolectric.buildActivity(AuthenticatorActivity::class.java).setup()
            await(10_000, { launcher.get().supportFragmentManager.findFragmentByTag("frag:onboarding") }) { it != null }
            launcher.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val jobs = application.getSystemService(JobScheduler::class.java)!!.allPendingJobs
            assertEquals(setOf(6000, 7000), jobs.map { it.id }.toSet())

            val driver = createAndroidDriver(application)
            val events = AnalyticEventRepository(createAnalyticsDatabase(driver))
            val url = backend.baseUrl() + "/v1/videos/v1/analytics"
            events.insert(played("old", url))
            driver.execute(null, "UPDATE dbAnalyticsEvent SET analytics_creation_date = datetime('now', '-3 hours')", 0)
            events.insert(played("recent", url))

            for (job in jobs.sortedByDescending { it.id }) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(job.service.className) as Class<out JobService>
                val service = Robolectric.buildService(type).create().get()
                val parameters = JobParameters(null, null, job.id, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)
                assertTrue(service.onStartJob(parameters))
                await(10_000, { shadowOf(service).isJobFinished && (job.id == 6000 || events.getPlayEventsSince(Instant.EPOCH).size == 1) }) { it }
            }

            val posted = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofString()).body()
            assertTrue(posted, posted.contains("\"recent\"") && !posted.contains("\"old\""))
            assertEquals(emptyList<Any>(), events.getPlayEventsSince(Instant.EPOCH))
        } finally {
            backend.stop()
        }
    }
}
