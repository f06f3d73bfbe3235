/*
 * Runs AssignmentListViewModel against a local BackendServer. Each test seeds the assigned-items
 * endpoint, sends Init through onEvent, and waits on screenState until loading is idle with items.
 * It then reads the row from uiState and taps it. The tests share three pieces of state: the
 * server, the events the analytics proxy collects, and the toggles started per test. tearDown
 * stops the server and clears FeatureToggle.featuresManager, so the next test starts without them.
 */
package assignmentlist

import org.junit.Rule
import app.helpers.PostedAtOnce
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.enrollment.list.NavigationState
import app.enrollment.list.SearchEvent2
import app.feature4.FeatureToggle
import app.helpers.BackendApiClient
import app.helpers.DateTimeFormatProvider
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journeys.data.JourneysRepository
import app.screen.UiEnrollmentState
import app.store3.SimpleLoadingState
import enrollment.EnrollmentItemOrigin
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The assignments tab of the journeys home (job 53): the list's store fetches the items assigned
 * to the signed-in owner from the back-end stand-in, the tab shows them from the app's database
 * with the next page's cursor, and a tapped row opens its item, which is tracked as opened from
 * the stakeholder list.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentListViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    /**
     * Each test instance gets its own server, which tearDown stops.
     */
    private val backend = BackendServer.start(0)
    /**
     * The repository's container uses the token store of a BackendApiClient bound to this server,
     * so its fetches reach the paths seeded with backend.put.
     */
    private val repository = JourneysRepository(testAppContainer(BackendApiClient(backend).tokens))
    /**
     * The same sources back the OwnerUseCase given to the view model and the toggles started by
     * stakeholderListEnabled.
     */
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Filled by the analytics proxy; the first test expects exactly one ItemDetail event here at
     * the end.
     */
    private val tracked = mutableListOf<AnalyticsEvent2>()
    /**
     * The date-format proxy answers every call with a US-locale "d MMM yyyy" format. The analytics
     * proxy records onScreen events and throws for any other method, so an unexpected analytics
     * call surfaces as an exception. The Executor runs tasks on the calling thread.
     */
    private val viewModel = AssignmentListViewModel(
        repository,
        unused(),
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DateTimeFormatProvider::class.java)) { _, _, _ ->
            SimpleDateFormat("d MMM yyyy", Locale.US)
        } as DateTimeFormatProvider,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsListener::class.java)) { _, method, args ->
            if (method.name == "onScreen") tracked += args[0] as AnalyticsEvent2 else throw UnsupportedOperationException(method.name)
        } as AnalyticsListener,
        Executor { it.run() },
        MutableSharedFlow(),
    )

    @After
    fun tearDown() {
        backend.stop()
        // featuresManager is global state, and clearing it keeps one test's toggles out of the
        // next.
        FeatureToggle.featuresManager = null
    }

    /** The toggles as the application starts them: no remote value blocks the stakeholder list. */
    private fun stakeholderListEnabled() = sources.startToggles()

    /**
     * Seeds one page with cursor "page-2", more set to true, and a single item i1 whose enrollment
     * preview id is e1; the assertions check exactly these values.
     */
    private fun storeAssignedItem() {
        backend.put(
            "/v2/organizations/o1/my-enrollment-items",
            """{"cursor":"page-2","more":true,"items":[{"id":"i1","isAcknowledged":false,"isAcknowledgeEnabled":true,
                "mainNotification":{"id":"n1","scheduledAt":"2026-01-05T09:00:00Z"},
                "itemConfiguration":{"id":"c1","type":"resource",
                  "journey":{"id":"j1","title":{"lang":"en","value":"Onboarding"},"site":{"id":"s1","slug":"welcome"}},
                  "resource":{"type":"article","id":"a1","title":{"lang":"en","value":"Read me"},"site":{"id":"s1","slug":"welcome"}},
                  "channelConfiguration":{"subject":{"lang":"en","value":"Welcome"}}},
                "endUserEnrollmentPreview":{"id":"e1","user":{"id":"u1","fullName":"Ada"}},
                "assignedUser":{"id":"u2","fullName":"Grace","profilePictureUrl":"https://example.com/grace.png"}}]}""",
        )
    }

    @Test
    fun assignedItemsAreFetchedShownAndOpened() {
        stakeholderListEnabled()
        storeAssignedItem()
        // uiState only stays up to date while it has an active observer, and this empty observer
        // keeps it active.
        viewModel.uiState.observeForever { }

        viewModel.onEvent(SearchEvent2.Init)
        // Waiting for Idle alone is not enough here, because the state is also Idle before the
        // first fetch lands; the items check waits for the loaded page.
        val state = await({ viewModel.screenState.value!! }) {
            it.initialLoadingState == SimpleLoadingState.Idle && !it.items.isNullOrEmpty()
        }
        assertEquals(listOf(EnrollmentItemId("i1")), state.items?.map { it.id })
        // The cursor and the hasMoreItems flag come straight from the response's "cursor" and
        // "more" fields.
        assertEquals("page-2", state.cursor)
        assertTrue(state.hasMoreItems)

        // Rows in uiState carry plain string ids, while screenState keeps typed EnrollmentItemId
        // values.
        val row = (viewModel.uiState.value as UiEnrollmentState.Data).items.single()
        assertEquals("i1", row.id)
        row.actionCallback()
        // The enrollment id e1 comes from endUserEnrollmentPreview, not from the item, and the
        // third argument stays null.
        assertEquals(
            NavigationState.OpenEnrollmentItem(EnrollmentId("e1"), EnrollmentItemId("i1"), null),
            viewModel.screenState.value!!.navigationLevel,
        )

        // Handling the navigation resets it to Idle; by then the tap has produced exactly one
        // tracked event with origin ASSIGNMENT.
        viewModel.onEvent(SearchEvent2.OnOpenEnrollmentItemHandled(EnrollmentItemId("i1")))
        assertEquals(NavigationState.Idle, viewModel.screenState.value!!.navigationLevel)
        assertEquals(listOf(AnalyticsEvent2.JourneyEvent.ItemDetail("i1", EnrollmentItemOrigin.ASSIGNMENT)), tracked)
    }

    @Test
    fun aFailedFirstLoadShowsTheErrorAndRetryLoadsTheItems() {
        stakeholderListEnabled()
        viewModel.uiState.observeForever { }

        viewModel.onEvent(SearchEvent2.Init)
        // Nothing is seeded yet, so the first load fails and the UI shows Error.
        await({ viewModel.uiState.value }) { it is UiEnrollmentState.Error }

        // The item is seeded only after the error, so the items can only come from the retry.
        storeAssignedItem()
        viewModel.onEvent(SearchEvent2.RequestRetry)
        val shown = await({ viewModel.uiState.value }) { it is UiEnrollmentState.Data && it.items.isNotEmpty() }
        assertEquals(listOf("i1"), (shown as UiEnrollmentState.Data).items.map { it.id })
    }
}
