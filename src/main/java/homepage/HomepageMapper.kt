/*
 * Turns a HomepageState from the store into what the homepage renders. createDestination is the
 * entry point: a finished level becomes an exit destination, and the main level is built by
 * createUiState from the top bar, navigation state, optional contribute button, refresh flag and
 * mapped sections. Click handlers capture the store and dispatch HomepageEvent actions back into
 * it.
 */
package homepage

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.fab.FloatingActionButton
import app.homepage.HomepageEvent
import app.homepage.HomepageLevel
import app.homepage.HomepageIntent
import app.homepage.HomepageState
import app.homepage.mapper.mapToFeatureItems
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState

fun createFloatingActionButton(
    store: Store<HomepageState, HomepageIntent>,
    homepageState: HomepageState
): FloatingActionButton? {
    // The button exists only when canContribute is true; otherwise null is returned and carried
    // unchanged into the UI state.
    return if (homepageState.canContribute) {
        FloatingActionButton(
            imageContent = ImageContent.ResourceIcon(
                iconResId = DrawableIds.contributeIcon
            ),
            onClick = { store.dispatchContribute() },
            testTag = "ContributeFromHomepage"
        )
    } else {
        null
    }
}

private fun Store<HomepageState, HomepageIntent>.dispatchContribute() {
    this.dispatch(
        action = HomepageEvent.OnContributeClicked
    )
}

fun createDestination(
    store: Store<HomepageState, HomepageIntent>,
    homepageState: HomepageState
): HomepageDestination {
    // The when has no else branch, so each HomepageLevel case must be matched here; fromUp is
    // copied into the exit destination.
    return when (val homepageLevel = homepageState.homepageLevel) {
        is HomepageLevel.Finished -> {
            HomepageDestination.Finished(
                fromUp = homepageLevel.fromUp
            )
        }
        is HomepageLevel.Main -> {
            HomepageDestination.Screen(
                homepageScreen = createUiState(
                    store = store,
                    homepageState = homepageState
                )
            )
        }
    }
}

fun createUiState(
    store: Store<HomepageState, HomepageIntent>,
    homepageState: HomepageState
): HomepageUiState {
    val uiTopNavigation = createTopNavigation(
        store = store,
        homepageState = homepageState
    )
    val uiNavigationState = createNavigationState(
        homepageState = homepageState
    )
    val uiFloatingActionButton = createFloatingActionButton(
        store = store,
        homepageState = homepageState
    )
    // Refreshing while at least one section's loading state is Loading; an empty map gives false,
    // as does a map holding only non-Loading states.
    val isRefreshing = homepageState
        .homepageSectionLoadingState
        .values
        .any { loadingState ->
            loadingState is SimpleLoadingState.Loading
        }
    val homepageSectionList = homepageState.homepageSectionList
        .mapToFeatureItems()

    // This mapper never sets an error, so this path always yields Data with error null.
    return HomepageUiState.Data(
        uiTopNavigation = uiTopNavigation,
        uiNavigationState = uiNavigationState,
        uiFloatingActionButton = uiFloatingActionButton,
        isRefreshing = isRefreshing,
        homepageSectionList = homepageSectionList,
        error = null
    )
}

fun createNavigationState(
    homepageState: HomepageState
): NavigationState {
    // Maps app.homepage.NavigationState one to one onto this package's own NavigationState.
    return when (homepageState.navigationState) {
        app.homepage.NavigationState.Idle -> {
            NavigationState.Idle
        }
        app.homepage.NavigationState.OpenCreatePost -> {
            NavigationState.OpenCreatePost
        }
    }
}

private fun createTopNavigation(
    store: Store<HomepageState, HomepageIntent>,
    homepageState: HomepageState
): TopAppBarState.Regular {
    // A non-null screenTitle is used as literal text; null falls back to the homepageTitle
    // resource.
    val title = homepageState.screenTitle
        ?.let { text ->
            ResourceOrString.ofText(text)
        }
        ?: ResourceOrString.ofResource(ResourceIds.homepageTitle)
    return TopAppBarState.Regular(
        topNavigationIcon = NavigationIcon.Up(
            iconAction = { store.dispatchRefresh() }
        ),
        topAppBarTitle = title
    )
}

private fun Store<HomepageState, HomepageIntent>.dispatchRefresh() {
    this.dispatch(
        action = HomepageEvent.OnBackPressed
    )
}
