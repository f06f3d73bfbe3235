/*
 * Runs EnrollmentListViewModel against a local BackendServer that serves one page of journeys. The
 * Start event sets off the fetch, and the test then idles the main looper until the screen leaves
 * its initial loading. It checks the mapped row, the cursor kept for the next page, and that a tap
 * raises an OpenEntry navigation which NavigationHandled clears back to Idle. The server is
 * stopped after each test.
 */
package app.enrollmentlist

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.journey.EnrollmentId
import app.journey.JourneyId
import app.journeys.data.JourneysRepository
import enrollment2.JourneyEvent
import enrollment2.JourneysState
import journey.screen.NavigationState
import journey.screen.ScreenState
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import ui.resourceitem.ResourceItem

/**
 * My journeys (job 53) as the journeys home's list tab runs it: the view model fetches the signed-in
 * owner's journeys from the back-end stand-in, shows them from the app's database, keeps the next
 * page's cursor, and opens a tapped entry.
 */
@RunWith(RobolectricTestRunner::class)
class EnrollmentListViewModelTest {
    private val backend = BackendServer.start(0)
    private val repository = JourneysRepository(testAppContainer(BackendApiClient(backend).tokens))
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * The executor argument runs each task on the calling thread ({ it.run() }), so work handed to
     * it needs no separate pump.
     */
    private val viewModel = EnrollmentListViewModel(
        repository,
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        unused(),
        MainDispatchers,
        { it.run() },
        MutableSharedFlow(),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun myJourneysAreFetchedShownAndOpened() {
        backend.put(
            "/v2/organizations/o1/my-enrollments",
            """{"cursor":"page-2","more":true,"items":[
                {"id":"e1","journeyId":"j1","globalProgress":40,"journeyPreview":{"id":"j1","title":{"lang":"en","value":"Onboarding"}}}]}""",
        )

        viewModel.onEvent(JourneyEvent.Start)
        assertTrue(viewModel.visibleItems)
        var screen = viewModel.screenState.value
        var tries = 0
        // Allows at most 300 rounds of 10 ms, about 3 seconds, idling the main looper each round
        // so posted state updates land. If time runs out, the cast below fails instead of the test
        // hanging.
        while (tries++ < 300 && (screen !is ScreenState.Data || screen.initialLoading)) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            screen = viewModel.screenState.value
        }

        // single() also checks that the one item in the served page gives exactly one row.
        val row = (screen as ScreenState.Data).items.single() as ResourceItem.Journeys
        assertEquals("Onboarding", row.title)
        // globalProgress 40 in the JSON becomes the text "40%".
        assertEquals("40%", row.progressAsText)
        // "more":true gives canLoadMore, and the page's cursor "page-2" is kept in the state.
        assertTrue(screen.canLoadMore)
        assertEquals("page-2", viewModel.currentState.cursor)

        // onClick is nullable; if it is null nothing is invoked and the navigation assertion below
        // fails.
        row.onClick?.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NavigationState.OpenEntry(EnrollmentId("e1"), JourneyId("j1")), viewModel.screenState.value?.navigationState)
        // Once the screen reports the navigation as handled, the navigation level returns to Idle.
        viewModel.onEvent(JourneyEvent.NavigationHandled)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(JourneysState.Idle, viewModel.currentState.navigationLevel)
    }
}
