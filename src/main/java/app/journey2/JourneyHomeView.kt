/*
 * Builds the journey home screen and wires its three view models together. JourneyHomeScreen takes
 * all three from one store owner, and passes the home view model's stateFlow and eventFlow into
 * the factories for the enrollment-list and assignment-list view models. On first composition it
 * sends a start command to each view model. It then draws a Scaffold with optional top navigation.
 * For a Data state, the content shows optional tabs and the one list tab chosen by journeyTab, and
 * each tab keeps its own scroll state.
 */
package app.journey2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.enrollmentlist.EnrollmentListViewModel
import app.enrollmentlist.EnrollmentListTab
import app.topbar.TopNavigation
import assignmentlist.AssignmentListViewModel
import assignmentlist.AssignmentListTab
import enrollment2.JourneyEvent
import app.enrollment.list.SearchEvent2
import journey.screen2.ViewState
import ui.navigation.Navigation
import journeys.HomeTab
import journey.home.JourneyHomeCommand
import ui.theme.DesignSystemTheme
import helpers.reportUnexpectedState

@Composable
fun JourneyHomeScreen(
    screenState: ViewState,
    enrollmentListViewModelAssistedFactory: EnrollmentListViewModel.Factory,
    assignmentListViewModelAssistedFactory: AssignmentListViewModel.Factory,
) {
    // Fails fast with IllegalStateException when no owner is in composition; sharing one owner
    // gives all three view models the same lifetime.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Created first because its two flows are handed to the other factories below.
    val homeViewModel: JourneyHomeViewModel = viewModel(viewModelStoreOwner)

    // The factory runs only when the owner has no stored instance yet, so later recompositions
    // reuse the first instance and the flow it was built with.
    val enrollmentListViewModel: EnrollmentListViewModel = viewModel(
        viewModelStoreOwner,
        factory = EnrollmentListViewModel.provideFactory(
            enrollmentListViewModelAssistedFactory,
            homeViewModel.stateFlow,
        ),
    )

    val assignmentListViewModel: AssignmentListViewModel = viewModel(
        viewModelStoreOwner,
        factory = AssignmentListViewModel.provideFactory(
            assignmentListViewModelAssistedFactory,
            homeViewModel.eventFlow,
        ),
    )

    // Keyed on Unit, so the block runs once when the screen enters composition, not on each
    // recomposition; the home command is dispatched before the two lists start loading.
    LaunchedEffect(Unit) {
        homeViewModel.dispatch(JourneyHomeCommand.Action)
        enrollmentListViewModel.onEvent(JourneyEvent.Load)
        assignmentListViewModel.onEvent(SearchEvent2.Init)
    }

    Scaffold(
        contentWindowInsets = WindowInsets.Companion.systemBars,
        topBar = {
            screenState.uiTopNavigation?.let { topNavigation ->
                TopNavigation(
                    uiTopNavigation = topNavigation,
                )
            }
        },
        content = { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues)) {
                // Only a Data state draws content; any other state leaves the padded Box empty.
                when (screenState) {
                    is ViewState.Data -> {
                        JourneyHomeContent(
                            data = screenState,
                            enrollmentListViewModel = enrollmentListViewModel,
                            assignmentListViewModel = assignmentListViewModel,
                        )
                    }
                }
            }
        },
    )
}

@Composable
private fun JourneyHomeStateContent(
    data: ViewState.Data,
    enrollmentListViewModel: EnrollmentListViewModel,
    assignmentListViewModel: AssignmentListViewModel,
) {
    // Remembered so each tab keeps one LazyListState across recompositions, and switching from
    // JOURNEYS to ASSIGNMENTS and back restores the journeys list's scroll position.
    val listStates = remember {
        mapOf(
            HomeTab.JOURNEYS to LazyListState(),
            HomeTab.ASSIGNMENTS to LazyListState(),
        )
    }
    // The default applies only when journeyTab is null, and that branch draws no list, so the
    // fresh state is never attached to one.
    val listState = listStates.getOrDefault(data.journeyTab, LazyListState())
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = DesignSystemTheme.dimensions.spacing.horizontal,
                end = DesignSystemTheme.dimensions.spacing.horizontal,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The tab row is drawn only when the state carries tabs.
        data.tabs?.let { tabs ->
            Navigation(
                modifier = Modifier.padding(
                    vertical = DesignSystemTheme.dimensions.spacing.vertical,
                ),
                uiNavigation = tabs,
            )
        }

        // Exactly one list is shown, and both tabs receive the same listState resolved above for
        // the current tab.
        when (data.journeyTab) {
            HomeTab.JOURNEYS -> {
                EnrollmentListTab(enrollmentListViewModel, listState)
            }

            HomeTab.ASSIGNMENTS -> {
                AssignmentListTab(assignmentListViewModel, listState)
            }

            // A missing tab selection is reported rather than guessed, and no list is drawn.
            null -> {
                reportUnexpectedState()
            }
        }
    }
}

@Composable
fun JourneyHomeContent(
    data: ViewState.Data,
    enrollmentListViewModel: EnrollmentListViewModel,
    assignmentListViewModel: AssignmentListViewModel,
) {

    // Forwards its arguments unchanged.
    JourneyHomeStateContent(
        data = data,
        enrollmentListViewModel = enrollmentListViewModel,
        assignmentListViewModel = assignmentListViewModel,
    )
}
