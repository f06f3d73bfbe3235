/*
 * The composite tracker hands each screen event to the internal tracker and the search tracker,
 * and the tests read the results back by kind since the epoch. The Pendo tests instead start the
 * feature toggles over an owner store that holds a visitor. They feed PendoTrackingManager owner
 * and screen events, then check the visitor and event names the SDK holds.
 */
package analytics3

import analytics.createAndroidDriver
import analytics.createAnalyticsDatabase
import app.account2.InMemoryOwnerSources
import app.analytics2.AnalyticEventRepository
import app.analytics2.AppInfo
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.customer.FeatureFlag
import app.di2.AppModule
import app.feature4.FeatureFlagChecker
import app.feature4.FeatureToggle
import app.helpers.UnconfinedDispatchers
import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.request.CalviNorEventRequest.Action
import com.calvinor.android.http.model.request.CoveoEventRequest
import installation.InstallationIdDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.pendo.io.Pendo
import java.time.Instant

/**
 * Job 69, its recording: what the screens report to the composite tracker is recorded in the
 * analytics database by the internal tracker, and the search events by the Coveo tracker, as
 * requests ready for the upload.
 */
@RunWith(RobolectricTestRunner::class)
class TrackersTest {
    private val events = AnalyticEventRepository(createAnalyticsDatabase(createAndroidDriver(RuntimeEnvironment.getApplication())))
    /**
     * These dispatchers are passed to every tracker, and the reads straight after each call expect
     * its write to be done.
     */
    private val inline = UnconfinedDispatchers
    /**
     * The owner store is empty, so no owner is signed in. The search request's context is expected
     * as ApiCoveoEventContext(null, null).
     */
    private val owners = InMemoryOwnerSources.ownerStore()
    private val device = object : InstallationIdDataSource {
        override fun getInstallationId() = "device-1"
    }
    /**
     * AppInfo's third value is the version that each recorded request carries, 65.1 in the check
     * below.
     */
    private val internal = InternalAnalyticsTracker(events, device, inline, AppInfo("CalviNor", "calvinor", "65.1", "com.calvinor.android"))
    private val coveo = CoveoAnalyticsTracker(owners, events, inline)
    /**
     * Both trackers get every event, and each keeps only the kinds it records.
     */
    private val tracker: AnalyticsListener = CompositeTracker(owners, listOf(internal, coveo))

    @Test
    fun screenViewsAndViewedBlocksAreRecordedOnceUserActionsAreNot() {
        // The repeated ChatChannelList yields one MobileAction and AccountReportCenter yields
        // none, so four calls record two events. The block view becomes an Impression carrying the
        // block id and the lower-case type name.
        tracker.onScreen(AnalyticsEvent2.ChatChannelList)
        tracker.onScreen(AnalyticsEvent2.ChatChannelList)
        tracker.onScreen(AnalyticsEvent2.AccountReportCenter)
        tracker.onScreen(AnalyticsEvent2.ScreenEvent.BlockViewed("Home", "b1", BlockType.ARTICLE))

        val recorded = events.getCalviNorEventsSince(Instant.EPOCH).map { it.request }
        assertEquals(
            listOf(Action.MobileAction(mapOf("type" to "Android | Chat | Conversation list")), Action.Impression("b1", "article")),
            recorded.map { it.action },
        )
        assertEquals("device-1", recorded.first().context.device?.id)
        assertEquals("65.1", recorded.first().context.app.version)
    }

    @Test
    fun searchEventsAreRecordedForCoveoOnlyOtherEventsAreNot() {
        // The search reaches only the search tracker's records and the screen only the internal
        // one, hence the count of 1 there.
        tracker.onScreen(SearchEvent2.SearchSubmit("learning", 1))
        tracker.onScreen(AnalyticsEvent2.ChatChannelList)

        assertEquals(
            listOf(CoveoEventRequest.SearchSubmit("learning", 1, ApiCoveoEventContext(null, null))),
            events.getCoveoEventsSince(Instant.EPOCH).map { it.request },
        )
        assertEquals(1, events.getCalviNorEventsSince(Instant.EPOCH).size)
    }

    @Test
    fun pendoTracksTheSignedInVisitorsScreenViewsOnceWhileItsToggleIsOn() {
        // The organisation lists PENDO_ANALYTICS, which the checker started next turns into an
        // enabled toggle.
        val visitor = Owner(
            OwnerAccount("a1", null, false, "ada@example.org", true, true, "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>()),
            OwnerOrganization("o1", null, null, "http://localhost", null, null, listOf(FeatureFlag.PENDO_ANALYTICS), false, null, null, null, "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null),
            AdminPermissions(false, false),
        )
        // The toggle as the application starts it: the signed-in owner's organisation has Pendo, no remote value blocks it.
        FeatureFlagChecker(AppModule().provideRemoteConfig(), InMemoryOwnerSources.ownerStore(visitor), inline).start()
        try {
            val pendo = PendoTrackingManager(RuntimeEnvironment.getApplication(), dispatcherProvider = inline)
            // The owner event identifies the visitor. Its id is the organisation id, an underscore
            // and the account id, so o1 and a1 give o1_a1.
            pendo.onEvent(visitor)
            // Unlike the internal tracker, Pendo keeps AccountReportCenter, but it still drops the
            // repeated screen.
            pendo.onScreen(AnalyticsEvent2.ChatChannelList)
            pendo.onScreen(AnalyticsEvent2.ChatChannelList)
            pendo.onScreen(AnalyticsEvent2.AccountReportCenter)

            assertEquals("o1_a1", Pendo.visitorId)
            assertEquals(mapOf("role" to UserRole.PLATFORM_ADMIN.value), Pendo.visitorData)
            assertEquals(listOf("Android | Chat | Conversation list", "Android | Account > Report"), Pendo.events.map { it.name })
        } finally {
            // The toggle is global, so it is cleared even when an assertion fails, keeping it from
            // reaching other tests.
            FeatureToggle.featuresManager = null
        }
    }

    @Test
    fun pendoWithItsToggleOnWaitsThroughAnOwnerEventWithNoOwnerForTheSignedInVisitor() {
        val sample = InMemoryOwnerSources.sampleOwner()
        val visitor = sample.copy(organization = sample.organizationInfo.copy(features = listOf(FeatureFlag.PENDO_ANALYTICS)))
        FeatureFlagChecker(AppModule().provideRemoteConfig(), InMemoryOwnerSources.ownerStore(visitor), inline).start()
        try {
            val pendo = PendoTrackingManager(RuntimeEnvironment.getApplication(), dispatcherProvider = inline)
            // An owner event with no owner must not stop tracking. The following event still
            // identifies the visitor, and the screen is sent.
            pendo.onEvent(null)
            pendo.onEvent(visitor)
            pendo.onScreen(AnalyticsEvent2.AccountReportCenter)

            assertEquals("o1_a1", Pendo.visitorId)
            assertEquals(listOf("Android | Account > Report"), Pendo.events.map { it.name })
        } finally {
            FeatureToggle.featuresManager = null
        }
    }
}
