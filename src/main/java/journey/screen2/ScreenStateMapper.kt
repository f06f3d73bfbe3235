package journey.screen2

import app.di3.ResourceIds
import app.event3.AppAction
import app.feature4.FeatureToggle
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import journeys.AppState
import journeys.HomeTab
import journey.home.JourneyHomeCommand
import journeys.JourneySelection
import journeys.Status
import ui.navigation.UiNavigationItem
import ui.navigation.UiNavigation

/**
 * A Finished status carries fromUp straight through; any other status builds a full Details state.
 */
fun map(store: Store<AppState, AppAction>, state: AppState): ScreenState =
    when (val status = state.status) {
        is Status.Active -> buildActiveState(store, state, status)
        is Status.Loading -> buildActiveState(store, state, Status.Active)
        is Status.Finished -> ScreenState.Finished(status.fromUp)
    }

private fun buildActiveState(
    store: Store<AppState, AppAction>,
    state: AppState,
    status: Status.Active,
): ScreenState {
    val selectedTab = state.journeySelection.selected

    // The selected tab is honoured only when the toggle is on and the tab is still offered;
    // otherwise this falls back to JOURNEYS, so a stale selection never shows a missing tab.
    val tab: HomeTab = if (FeatureToggle.STAKEHOLDER.isEnabled() && selectedTab != null && selectedTab in state.journeySelection.tabs) {
        selectedTab
    } else {
        HomeTab.JOURNEYS
    }

    val viewState = ViewState.Data(
        uiTopNavigation = buildTopNavigation(store),
        tabs = buildTabs(store, state.journeySelection),
        journeyTab = tab
    )

    return ScreenState.Details(viewState)
}

private fun buildTabs(
    store: Store<AppState, AppAction>,
    journeySelection: JourneySelection
): UiNavigation {
    // Tabs are only shown when there is more than one to choose from
    val validTabs = journeySelection.tabs.takeIf {
        // With zero or one tab this yields an empty UiNavigation rather than null.
        it.count() > 1
    } ?: emptyList()

    return validTabs.map { tab ->
        UiNavigationItem(
            navigationItemId = tab.name,
            title = when (tab) {
                HomeTab.JOURNEYS -> ResourceOrString.ofResource(ResourceIds.journeysTabTitle)
                HomeTab.ASSIGNMENTS -> ResourceOrString.ofResource(ResourceIds.assignmentsTabTitle)
            },
            isSelected = tab == journeySelection.selected,
            actionCallback = { itemId ->
                store.dispatch(
                    JourneyHomeCommand.SelectTab(tab = tab)
                )
            }
        )
    }.let { tabs ->
        UiNavigation(tabs)
    }
}

fun buildTopNavigation(store: Store<AppState, AppAction>): TopAppBarState {
    val topNavigation = NavigationIcon.Up(
        iconAction = { store.dispatch(JourneyHomeCommand.NavigateBack) }
    )

    // Mirrors buildTabs: with two or more tabs the tab row is shown, so the bar drops its title.
    // Reads store.currentState, not the AppState passed to map, so both must agree.
    val hasOnboardingTabs = store.currentState.journeySelection.tabs.size >= 2

    val title = if (hasOnboardingTabs) null else {
        ResourceOrString.ofResource(ResourceIds.journeysTitle)
    }

    return TopAppBarState.Regular(
        topNavigationIcon = topNavigation,
        topAppBarTitle = title
    )
}
