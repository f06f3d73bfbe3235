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
import app.journey.JourneyPreview
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import enrollment2.JourneyEvent
import enrollment2.JourneysState
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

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
    private val viewModel = EnrollmentListViewModel(
        repository,
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        unused(),
        MainDispatchers,
        { it.run() },
        emptyFlow(),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun myJourneysAreFetchedShownAndOpened() {
        backend.put(
            "/v2/organizations/o1/my-journeys",
            """{"cursor":"page-2","more":true,"items":[
                {"id":"j1","title":{"lang":"en","value":"Onboarding"},"site":{"id":"s1","slug":"welcome"}}]}""",
        )

        viewModel.onEvent(JourneyEvent.Start)
        assertTrue(viewModel.visibleItems)
        var state = viewModel.screenState.value
        var tries = 0
        while (tries++ < 300 && (state.initialLoadingState != SimpleLoadingState.Idle || state.journeysItems.isNullOrEmpty())) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            state = viewModel.screenState.value
        }

        assertEquals(SimpleLoadingState.Idle, state.initialLoadingState)
        assertEquals(listOf(JourneyId("j1")), state.journeysItems?.map { (it as JourneyPreview).id })
        assertEquals("page-2", state.cursor)
        assertTrue(state.hasMoreEnrollmentListItem)

        viewModel.onEvent(JourneyEvent.OnEntryTapped(EnrollmentId("e1"), JourneyId("j1")))
        assertEquals(JourneysState.OpenJourneysItem(EnrollmentId("e1"), JourneyId("j1")), viewModel.screenState.value.navigationLevel)
    }
}
