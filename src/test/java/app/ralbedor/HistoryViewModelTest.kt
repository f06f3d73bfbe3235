/*
 * Both tests build a HistoryViewModel from shared fields. These are an in-memory owner source, an
 * HTTP server serving eleven history items, a client whose organization token points at that
 * server, a repository over that client, a database-backed cache and a formatter that names each
 * group by its day number. open() wires a new HistoryLoader over the same cache and repository, so
 * a second view model can be built later over what the first one stored. Each test observes state,
 * dispatches Event.Retry to start the first load, and then reads every result through await. await
 * idles the main looper and polls until a check holds, and entries() digs the grouped map out of
 * the nested screen state.
 */
package app.ralbedor

import analytics3.AnalyticsEvent2
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.calltoaction.state.CallToActionState
import app.calltoaction.state.ScreenState
import app.community.CommunityPrivacy
import app.community.select.CommunityRef
import app.datetime.DateTimeFormatter
import app.dategrouping.DatedEntry
import app.helpers.HostApiClient
import app.database4.DatabaseFactory
import app.helpers.MainDispatchers
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.history.Event
import app.messaging.HistoryLoader
import app.messaging.HistoryLocalDataSource
import app.resource.ResourceItem
import app.message.ProfilePictureUrlBuilder
import app.resource.ResourceOrigin
import app.time.Timestamp
import app.util3.LocalizedString
import history.HistoryRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.Executor

/**
 * The history (job 50) as its view model runs it: opened, it loads the owner's first page and
 * shows it grouped by the day it was viewed; a tapped entry opens until the screen has opened it;
 * the list's end loads the next page from the cursor; back finishes. The pages come through the
 * app's HistoryRepository, over the app's client and the back-end stand-in, which holds the owner's
 * eleven entries (ten a page); the device's store is the app's, over the app database, and a screen
 * opened again while the network fails shows what it stored, newest first; the loader, the store and
 * the screen's mapping are the app's.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * The owner use case and the loader built in open() both read sources.owners, so they see the
     * same owner.
     */
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())

    /**
     * Builds the item the screen is expected to emit, with day counted in whole days since the
     * epoch: day 2 gives Timestamp(172_800_000), which is 1970-01-03T00:00:00Z, the updatedAt the
     * server returns for c01 to c10. The "h-$id" id, title and site match the JSON registered
     * below, so the mapped item compares equal.
     */
    private fun community(id: String, day: Long) = ResourceItem.Community(
        resourceItemId = "h-$id",
        consultationDate = Timestamp(day * 86_400_000L),
        communityId = CommunityRef.ById(id),
        title = LocalizedString("en", "Community $id", null),
        excerpt = null,
        thumbnailUrl = null,
        site = ResourceOrigin.Site("s1", LocalizedString("en", "Site", null), LocalizedString("en", "site", null)),
        communityPrivacy = CommunityPrivacy.OPEN,
    )

    /**
     * Port 0 lets the server take any free port; its address is read back through baseUrl() when
     * the token is set.
     */
    private val backend = BackendServer.start(0).also { server ->
        // Ten communities viewed on day 2, one on day 1: ten entries a page.
        (1..11).forEach { n ->
            val id = "c%02d".format(n)
            // Items c01 to c10 get 1970-01-03 (day 2) and c11 gets 1970-01-02 (day 1); %02d keeps
            // the ids two digits wide, so c10 follows c09 as text.
            val day = if (n <= 10) "1970-01-03" else "1970-01-02"
            // Each item is registered under its own path, and each body carries a resourcePreview
            // whose title, privacy and site reference line up with community().
            server.put(
                "/v2/organizations/o1/users/a1/history/items/$id",
                """{"id":"h-$id","resourceType":"community","updatedAt":"${day}T00:00:00Z","resourcePreview":{"id":"$id",""" +
                    """"title":{"lang":"en","value":"Community $id"},"communityPrivacy":"open","siteReference":{"id":"s1",""" +
                    """"type":null,"title":{"lang":"en","value":"Site"},"slug":{"lang":"en","value":"site"}}}}""",
            )
        }
    }
    private val host = HostApiClient(RuntimeEnvironment.getApplication()).also {
        // The token holds the server's base URL and organization o1, which is the organization
        // segment of every registered path.
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * The repository reads pages through host.client, and its profile picture builder uses the
     * same tokens.
     */
    private val pages = HistoryRepository(MainDispatchers, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager())
    private val database = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication()))
    /**
     * The cache sits over the app database, and the second test reads it back through a new
     * loader.
     */
    private val cache = HistoryLocalDataSource(UnconfinedDispatchers, database)
    private val days = object : DateTimeFormatter {
        override fun formatRelativeDate(instant: kotlinx.datetime.Instant) = unused<String>()
        // Divides the instant by a day's milliseconds, so 172_800_000 becomes "day 2"; these
        // strings are the keys of the grouped map.
        override fun formatRelativeInstant(instant: Timestamp) = "day ${instant.millis / 86_400_000L}"
    }
    private val screens = mutableListOf<AnalyticsEvent2>()
    /**
     * Every screen event the view model reports lands in the screens list, which the first test
     * compares as a whole.
     */
    private val tracking = ScreenRecorder(screens)

    /**
     * The executor runs each task at once on the calling thread.
     */
    private fun open() = HistoryViewModel(
        owners, HistoryLoader(MainDispatchers, cache, pages, sources.owners), tracking, days, Executor { it.run() },
    )
    private val viewModel = open()

    /**
     * Returns the first state that passes check, waiting ten milliseconds between polls. After
     * five seconds it throws with the last value seen, so a screen that never reaches the state
     * fails instead of hanging.
     */
    private fun await(model: HistoryViewModel = viewModel, check: (ScreenState?) -> Boolean): ScreenState? {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            // Idling the main looper runs the work posted to it before the state is read.
            shadowOf(Looper.getMainLooper()).idle()
            val value = model.state.value
            if (check(value)) return value
            if (System.currentTimeMillis() > deadline) throw AssertionError("never reached, last: $value")
            Thread.sleep(10)
        }
    }

    /**
     * Yields null unless the state is History holding a Data state whose historyList is a map; the
     * map's key and value types go unchecked because of erasure.
     */
    @Suppress("UNCHECKED_CAST")
    private fun ScreenState?.entries() = (((this as? ScreenState.History)?.screenState as? CallToActionState.Data)
        ?.historyList as? Map<String, List<DatedEntry>>)

    @After
    fun stop() {
        // The second test has already stopped the server, so runCatching keeps a second stop from
        // failing the teardown.
        runCatching { backend.stop() }
    }

    @Test
    fun theHistoryLoadsOpensAnEntryLoadsMoreAndFinishes() {
        viewModel.state.observeForever { }

        // Retry starts the first load; nothing is fetched before it.
        viewModel.dispatchAction(Event.Retry)
        val shown = await { it.entries() != null }
        // The first page is ten entries, all viewed on day 2, so exactly one group, holding c01 to
        // c10, is shown.
        assertEquals(mapOf("day 2" to (1..10).map { "h-c%02d".format(it) }), shown.entries()!!.mapValues { (_, v) -> v.map { it.item.resourceItemId } })
        // Eleven entries exist and only ten are shown, so more can load.
        assertEquals(true, ((shown as ScreenState.History).screenState as CallToActionState.Data).canLoadMore)

        shown.entries()!!.getValue("day 2").first().onClick()
        // The open request carries the full item, equal to community("c01", 2).
        assertEquals(ScreenState.OpenEntry(community("c01", 2)), await { it is ScreenState.OpenEntry })
        // Until OpenEntryHandled arrives, the state stays OpenEntry; after it, the list returns.
        viewModel.dispatchAction(Event.OpenEntryHandled("h-c01"))
        await { it is ScreenState.History }
        // Opening the entry reports exactly one event.
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.HistoryEvent.OpenEntry), screens)

        viewModel.dispatchAction(Event.Load)
        // Load fetches from the cursor, and the eleventh entry forms a new "day 1" group.
        val more = await { it.entries()?.get("day 1") != null }
        assertEquals(listOf("h-c11"), more.entries()!!.getValue("day 1").map { it.item.resourceItemId })
        // The second page ends the history, so no more can load.
        assertEquals(false, ((more as ScreenState.History).screenState as CallToActionState.Data).canLoadMore)

        viewModel.dispatchAction(Event.Back)
        // Back finishes the screen with false.
        assertEquals(ScreenState.Finished(false), await { it is ScreenState.Finished })
    }

    @Test
    fun aScreenOpenedAgainOfflineShowsTheStoredEntriesNewestFirst() {
        viewModel.state.observeForever { }
        viewModel.dispatchAction(Event.Retry)
        await { it.entries() != null }
        // Both pages are loaded before the server stops, so the cache holds all eleven entries.
        viewModel.dispatchAction(Event.Load)
        await { it.entries()?.get("day 1") != null }
        // With the server stopped, the reopened screen's fetch fails, and only stored entries can
        // be shown.
        backend.stop()

        // Builds a second view model over the same cache, observed as the first one was.
        val reopened = open().also { it.state.observeForever { } }
        reopened.dispatchAction(Event.Retry)
        val stored = await(reopened) { it.entries()?.get("day 1") != null }
        assertEquals(
            listOf("day 2" to (1..10).map { "h-c%02d".format(it) }, "day 1" to listOf("h-c11")),
            stored.entries()!!.map { (day, v) -> day to v.map { it.item.resourceItemId } },
        )
    }
}
