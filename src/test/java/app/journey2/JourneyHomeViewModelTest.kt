package app.journey2

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.enrollmentlist.EnrollmentListViewModel
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.journey.JourneyId
import app.journeys.data.JourneysRepository
import app.topbar.TopAppBarState
import journey.home.JourneyHomeCommand
import journey.screen2.ScreenState
import journey.screen2.ViewState
import journeys.HomeTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The journeys home (job 53's host) as JourneyHomeActivity and JourneyHomeScreen run it: the home's
 * view model gives the screen's state, and its refresh reloads the my-journeys tab that the screen
 * builds over the home's state flow.
 */
@RunWith(RobolectricTestRunner::class)
class JourneyHomeViewModelTest {
    private val backend = BackendServer.start(0)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val ownerUseCase = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val viewModel = JourneyHomeViewModel(ownerUseCase) { it.run() }

    @After
    fun stopBackend() = backend.stop()

    private fun details(): ViewState.Data =
        ((await({ viewModel.liveState.value }) { it is ScreenState.Details }) as ScreenState.Details).screenState as ViewState.Data

    @Test
    fun theHomeShowsMyJourneysReloadsThemOnRefreshAndEndsWithUp() {
        val journeys = EnrollmentListViewModel(
            JourneysRepository(testAppContainer(BackendApiClient(backend).tokens)),
            ownerUseCase,
            unused(),
            MainDispatchers,
            { it.run() },
            viewModel.stateFlow,
        )
        viewModel.liveState.observeForever { }
        viewModel.dispatch(JourneyHomeCommand.Start)

        val home = details()
        assertEquals(HomeTab.JOURNEYS, home.journeyTab)
        assertNotNull((home.uiTopNavigation as TopAppBarState.Regular).topAppBarTitle)

        backend.put(
            "/v2/organizations/o1/my-enrollments",
            """{"cursor":null,"more":false,"items":[
                {"id":"e1","journeyId":"j1","globalProgress":0,"journeyPreview":{"id":"j1","title":{"lang":"en","value":"Onboarding"}}}]}""",
        )
        viewModel.dispatch(JourneyHomeCommand.Refresh)
        val loaded = await({ journeys.currentState.journeysItems }) { !it.isNullOrEmpty() }
        assertEquals(listOf(JourneyId("j1")), loaded?.map { it.journeyId })

        viewModel.dispatch(JourneyHomeCommand.NavigateBack)
        assertEquals(ScreenState.Finished(fromUp = true), viewModel.liveState.value)
    }

    @Test
    fun aTabThatIsNotOfferedIsNeverShownAndAShownTabRowDropsTheTitle() {
        viewModel.liveState.observeForever { }
        viewModel.dispatch(JourneyHomeCommand.Start)
        viewModel.dispatch(JourneyHomeCommand.SelectTab(HomeTab.ASSIGNMENTS))
        assertEquals(HomeTab.JOURNEYS, details().journeyTab)

        viewModel.dispatch(JourneyHomeCommand.ShowTabs(listOf(HomeTab.JOURNEYS, HomeTab.ASSIGNMENTS)))
        val withTabs = details()
        assertEquals(2, withTabs.tabs?.items?.size)
        assertEquals(null, (withTabs.uiTopNavigation as TopAppBarState.Regular).topAppBarTitle)
    }
}
