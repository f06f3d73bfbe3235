/*
 * Turns the journey home state and its store into the directory screen's UI state, which
 * buildDirectoryUiState assembles from one builder per section. The directory and feature lists
 * and the directory's loading state and name are read from store.currentState. The shortcut
 * selection comes from the passed state. Item toggles, the retry button and the up icon close over
 * the store and dispatch HomeAction values back into it. Both shortcut lists cap the selection at
 * six.
 */
package directory.ui

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feature2.Feature
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.journey.home.ScreenLevel
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import featurefactory.UiFeatureItemFactory
import homepage.ui.UiHomepageSectionHeader
import shortcutmapper.UiShortcutMapper
import ui.button.UiButton

/**
 * The branch order decides the result: entries, then empty, error, loading, idle. For example, an
 * empty list while loading falls through to Loading, and an empty list after a failure shows
 * Error.
 */
fun buildDirectoryEntriesState(
    store: Store<JourneyHomeState, HomeIntent>,
    state: JourneyHomeState
): DirectoryEntriesState {
    val shortcutsSelectedList: List<Feature>? = state.shortcutsSelectedList
    val directoryShortcutList: List<Feature>? = store.currentState.directoryShortcutList
    val loadingDirectoryState = store.currentState.loadingDirectoryState
    // When the directory has no name, each header falls back to the localized directory title.
    val directoryName: String? = store.currentState.directory?.names?.get()

    return when {
        // A non-empty list wins over every loading state, so a failed or running reload still
        // shows the entries with hasError or isLoading set.
        !directoryShortcutList.isNullOrEmpty() -> {
            val title = directoryName?.let { ResourceOrString.ofText(it) }
                ?: ResourceOrString.ofResource(ResourceIds.directoryTitle)
            val header = UiHomepageSectionHeader(title = title)
            val entries = directoryShortcutList.mapNotNull { feature ->
                val isSelected = shortcutsSelectedList?.find { it.id == feature.id } != null
                // At most six shortcuts can be selected; selected ones stay toggleable
                val isEnabled =
                    shortcutsSelectedList == null ||
                        shortcutsSelectedList.size < 6 ||
                        isSelected

                // This filter reads the passed state's loading state, while hasError below reads
                // the store's. During an error, unselected entries are dropped, so 8 entries with
                // 2 selected give 2 items.
                if (state.loadingDirectoryState is SimpleLoadingState.Error && !isSelected) {
                    null
                } else {
                    // With 6 selected, an unselected entry gets isEnabled false and a null
                    // callback. With 5 selected, every entry gets a toggle.
                    val onClicked = {
                        if (isSelected) {
                            store.dispatch(HomeAction.OnShortcutRemoved(feature))
                        } else {
                            store.dispatch(HomeAction.OnShortcutAdded(feature))
                        }
                    }.takeIf { isEnabled }
                    UiFeatureItemFactory.create(feature, isSelected, isEnabled, onClicked)
                }
            }

            DirectoryEntriesState.Data(
                uiHeader = header,
                uiDirectoryEntriesList = entries,
                hasError = loadingDirectoryState is SimpleLoadingState.Error,
                isLoading = loadingDirectoryState is SimpleLoadingState.Loading,
            )
        }

        // Reached only when the list is null or empty. An empty list shows the empty message only
        // while idle; otherwise the branches below decide.
        directoryShortcutList?.isEmpty() == true
            && loadingDirectoryState is SimpleLoadingState.Idle -> {
            DirectoryEntriesState.Empty(
                uiHeader = UiHomepageSectionHeader(
                    directoryName?.let { ResourceOrString.ofText(it) }
                        ?: ResourceOrString.ofResource(ResourceIds.directoryTitle)
                ),
                uiEmpty = UiGeneric(
                    title = ResourceOrString.ofResource(ResourceIds.directoryEmptyTitle)
                )
            )
        }

        // With no entries to show, an error offers a retry button that dispatches a refresh
        // request.
        loadingDirectoryState is SimpleLoadingState.Error -> {
            val title = directoryName?.let { ResourceOrString.ofText(it) }
                ?: ResourceOrString.ofResource(ResourceIds.directoryTitle)
            DirectoryEntriesState.Error(
                uiHeader = UiHomepageSectionHeader(title),
                uiError = UiGeneric(
                    title = ResourceOrString.ofResource(resId = ResourceIds.errorTitle),
                    subtitle = ResourceOrString.ofResource(resId = ResourceIds.errorMessage),
                    icon = UiIcon.WithBackground(
                        size = UiIcon.IconSize.L,
                        iconResId = DrawableIds.errorIcon
                    ),
                    button = UiButton(
                        title = ResourceOrString.ofResource(resId = ResourceIds.errorRetry),
                        actionCallback = { store.dispatch(HomeAction.OnRequestRefresh) },
                    )
                )
            )
        }

        loadingDirectoryState == SimpleLoadingState.Loading -> {
            DirectoryEntriesState.Loading
        }

        // An idle state with no list shows Loading when a directoryId is set, and Idle when it is
        // null.
        loadingDirectoryState == SimpleLoadingState.Idle -> {
            if (state.directoryId == null) {
                DirectoryEntriesState.Idle
            } else {
                DirectoryEntriesState.Loading
            }
        }

        else -> {
            // Any loading state other than Error, Loading or Idle throws here.
            throw NoWhenBranchMatchedException()
        }
    }
}

/**
 * Features use the same six-shortcut toggle rule as directory entries but no error filtering. A
 * null list gives Idle, and an empty one gives Data with no items.
 */
fun buildFeatureState(
    store: Store<JourneyHomeState, HomeIntent>,
    state: JourneyHomeState
): FeatureState {
    val shortcutsSelectedList: List<Feature>? = state.shortcutsSelectedList
    val featureList: List<Feature>? = store.currentState.featureShortcutList

    return if (featureList == null) {
        FeatureState.Idle
    } else {
        val header = UiHomepageSectionHeader(
            title = ResourceOrString.ofResource(ResourceIds.featuresTitle)
        )
        val features = featureList.mapNotNull { feature ->
            val isSelected = shortcutsSelectedList?.find { it.id == feature.id } != null
            // At most six shortcuts can be selected; selected ones stay toggleable
            val isEnabled =
                shortcutsSelectedList == null ||
                    shortcutsSelectedList.size < 6 ||
                    isSelected

            val onClicked = {
                if (isSelected) {
                    store.dispatch(HomeAction.OnShortcutRemoved(feature))
                } else {
                    store.dispatch(HomeAction.OnShortcutAdded(feature))
                }
            }.takeIf { isEnabled }
            UiFeatureItemFactory.create(feature, isSelected, isEnabled, onClicked)
        }
        FeatureState.Data(uiHeader = header, uiFeatureList = features)
    }
}

/**
 * The navigation outcome uses only the passed state, the top bar only the store, and the other
 * sections read both.
 */
fun buildDirectoryUiState(
    store: Store<JourneyHomeState, HomeIntent>,
    state: JourneyHomeState
): DirectoryUiState =
    DirectoryUiState.Data(
        uiTopNavigation = buildTopNavigation(store),
        uiPreviewState = buildPreviewState(store, state),
        uiFeatureState = buildFeatureState(store, state),
        uiDirectoryEntriesState = buildDirectoryEntriesState(store, state),
        uiNavigationState = buildNavigationState(state),
    )

fun buildNavigationState(state: JourneyHomeState): NavigationState {
    val navigation = state.screenLevel
    // Only a Finished screen level ends the screen, carrying whether it was left via up.
    return if (navigation is ScreenLevel.Finished) {
        NavigationState.Finish(navigation.fromUp)
    } else {
        NavigationState.Idle
    }
}

/**
 * A null selection in the store gives Idle. Otherwise each selected feature is mapped to a preview
 * shortcut, and any that map to null are dropped.
 */
fun buildPreviewState(
    store: Store<JourneyHomeState, HomeIntent>,
    state: JourneyHomeState
): PreviewState =
    if (store.currentState.shortcutsSelectedList == null) {
        PreviewState.Idle
    } else {
        PreviewState.Data(
            store.currentState.shortcutsSelectedList
                ?.mapNotNull { UiShortcutMapper.toUiShortcut(it, null) }
                ?: emptyList()
        )
    }

/**
 * The up icon dispatches OnUpPressed to the store instead of navigating itself.
 */
fun buildTopNavigation(store: Store<JourneyHomeState, HomeIntent>): TopAppBarState =
    TopAppBarState.Regular(
        topNavigationIcon = NavigationIcon.Up { store.dispatch(HomeAction.OnUpPressed) },
        topAppBarTitle = ResourceOrString.ofResource(ResourceIds.topNavigationTitle),
    )
