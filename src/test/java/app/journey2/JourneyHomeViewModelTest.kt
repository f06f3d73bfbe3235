package app.journey2

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.enrollment.list.SearchEvent2
import app.feature4.FeatureToggle
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.testAppContainer
import app.helpers.unused
import app.journeys.data.JourneysRepository
import app.topbar.TopAppBarState
import assignmentlist.AssignmentListViewModel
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
 * view model gives the screen's state, and the assignments tab, which the screen builds over the
 * home's event flow, reports its load there, from which the home offers the tab (Job 53).
 */
@RunWith(RobolectricTestRunner::class)
class JourneyHomeViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val backend = BackendServer.start(0)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val ownerUseCase = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val viewModel = JourneyHomeViewModel(ownerUseCase) { it.run() }

    @After
    fun tearDown() {
        backend.stop()
        FeatureToggle.featuresManager = null
    }

    private fun details(): ViewState.Data =
        ((await({ viewModel.liveState.value }) { it is ScreenState.Details }) as ScreenState.Details).screenState as ViewState.Data

    @Test
    fun theAssignmentsTabIsOfferedOnceTheAssignmentsListReportsItsLoadAndUpEnds() {
        // The toggles as the application starts them: no remote value blocks the stakeholder list.
        sources.startToggles()
        val assignments = AssignmentListViewModel(
            JourneysRepository(testAppContainer(BackendApiClient(backend).tokens)),
            unused(),
            ownerUseCase,
            unused(),
            unused(),
            { it.run() },
            viewModel.eventFlow,
        )
        viewModel.liveState.observeForever { }
        viewModel.dispatch(JourneyHomeCommand.Start)

        val home = details()
        assertEquals(HomeTab.JOURNEYS, home.journeyTab)
        assertEquals(0, home.tabs?.items?.size)
        assertNotNull((home.uiTopNavigation as TopAppBarState.Regular).topAppBarTitle)

        // Nothing is assigned on the back end: the failed load still offers the tab, as a loaded one does.
        assignments.uiState.observeForever { }
        assignments.onEvent(SearchEvent2.Init)
        val offered = await({ details() }) { it.tabs?.items?.size == 2 }
        assertEquals(listOf("JOURNEYS", "ASSIGNMENTS"), offered.tabs?.items?.map { it.navigationItemId })
        viewModel.dispatch(JourneyHomeCommand.SelectTab(HomeTab.ASSIGNMENTS))
        assertEquals(HomeTab.ASSIGNMENTS, details().journeyTab)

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
