/*
 * Applies list, navigation, input and task events to SpaceDetailsState through five reducers, each
 * a thin wrapper that falls back to the incoming state when its private function returns null.
 * Input actions pick the next navigation destination or the selected tab, task and refresh events
 * drive the navigation and space loading states, and ListAction installs a new space together with
 * the tab ids it offers. ListAction's handling also reads the previous state's selection, space
 * and hasPixelPerfect flag, so its result depends on the state as well as the action.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.ActionWithLink
import app.events.ActionWithItem
import app.events.ActionWithPage
import app.events.ActionWithBlock
import app.events.ActionWithValue
import app.events.ListAction
import app.events.InitState
import app.events.FeedIntent
import app.events.NavigationLevel
import app.events.ActionWithText
import app.events.SpaceDetailsState
import app.events.FeedRefreshEvent
import app.events.TaskState
import app.events.WebLinkAction
import app.feed.ui2.ItemText
import app.store3.SimpleLoadingState
import app.content13.ContentSource

val dialogReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceDialog(action) ?: state
}

val listReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceList(action) ?: state
}

val errorReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceError(action) ?: state
}

val inputReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceInput(action) ?: state
}

val loadingReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceLoading(action) ?: state
}

private fun SpaceDetailsState.reduceLoading(action: Action): SpaceDetailsState? {
    // Init sets forceExpand and CollapseHeaderConsumed clears it; no other action in this file
    // touches the flag.
    return when (action) {
        is InitState.Init -> copy(
            forceExpand = true
        )

        is FeedIntent.CollapseHeaderConsumed -> copy(
            forceExpand = false
        )

        else -> this
    }
}

private fun SpaceDetailsState.reduceInput(action: Action): SpaceDetailsState? {
    // The first matching branch wins, so an action implementing more than one of these interfaces
    // is handled by the earliest. ActionWithText is the only branch that changes the tab
    // selection, setting both the id and the ItemText parsed from the same text; all the others
    // only set internalNavigationLevel.
    return when (action) {
        is ActionWithText -> copy(
            selectedTab = ItemText.fromText(action.text),
            selectedNavigationId = action.text,
        )

        is ActionWithValue -> copy(
            internalNavigationLevel = NavigationLevel.HomePage(
                action.value
            )
        )

        is ActionWithLink -> copy(
            internalNavigationLevel = NavigationLevel.Drive(
                action.link
            )
        )

        is ActionWithPage -> copy(
            internalNavigationLevel = NavigationLevel.Page(
                pageId = action.page.pageId,
                pageTitle = action.page.title,
                pageType = action.page.type,
            )
        )

        is ActionWithBlock -> copy(
            internalNavigationLevel = NavigationLevel.NavigationSection(
                sectionId = action.block.id,
                sectionTitle = action.block.title,
            ),
        )

        is ActionWithItem -> copy(
            internalNavigationLevel = NavigationLevel.FileLibrary(
                spaceId = action.modelId
            ),
        )

        is WebLinkAction -> copy(
            internalNavigationLevel = NavigationLevel.OpenWebLink(
                internalWebLink = action.brightdeskWebLink,
                url = action.url
            ),
        )

        else -> this
    }
}

private fun SpaceDetailsState.reduceError(action: Action): SpaceDetailsState? {
    return when (action) {
        is TaskState -> {
            // The inner when has no else, so the compiler requires it to cover every TaskState;
            // succeeded and canceled tasks both end as Idle, and only a failure keeps its message.
            when (action) {
                is TaskState.TaskFailed -> {
                    copy(
                        navigationLoadingState = SimpleLoadingState.Error(action.errorMessage),
                    )
                }

                TaskState.TaskStarted -> copy(
                    navigationLoadingState = SimpleLoadingState.Loading,
                )

                TaskState.TaskSucceeded, TaskState.TaskCanceled -> copy(
                    navigationLoadingState = SimpleLoadingState.Idle,
                )
            }
        }

        else -> this
    }
}

private fun SpaceDetailsState.reduceDialog(action: Action): SpaceDetailsState? {
    return when (action) {
        is FeedRefreshEvent -> {
            // Same mapping as reduceError, but for the space's loading state: OnFailed carries its
            // message into Error, while OnSucceed and OnCanceled both end as Idle.
            when (action) {
                is FeedRefreshEvent.OnFailed -> copy(
                    spaceLoadingState = SimpleLoadingState.Error(action.errorMessage),
                )

                FeedRefreshEvent.OnStarted -> copy(
                    spaceLoadingState = SimpleLoadingState.Loading,
                )

                FeedRefreshEvent.OnSucceed, FeedRefreshEvent.OnCanceled -> copy(
                    spaceLoadingState = SimpleLoadingState.Idle,
                )
            }
        }

        else -> this
    }
}

private fun SpaceDetailsState.reduceList(action: Action): SpaceDetailsState? {
    // For ListAction the filter written into every tab comes from selectedTabIcon of the receiver,
    // the state before this action, since arguments to newState.copy are still evaluated with the
    // original state as this; only tabs that already have a BlockListState entry are updated.
    return when (action) {
        is ListAction -> {
            // This local is the space carried by the action; this.space below still means the
            // space of the state before the update.
            val space = action.space

            // A null space or null enabledServices gives an empty tab list; any branch that
            // returns null, including every source not listed, leaves that service out.
            // hasPixelPerfect is read from the current state, not from the action.
            val visibleTabs = space?.enabledServices?.mapNotNull { service ->
                when (service) {
                    is ContentSource.Feed -> {
                        ItemText.getText(service)
                    }

                    is ContentSource.Post -> {
                        ItemText.getText(service)
                    }

                    is ContentSource.Article,
                    -> {
                        ItemText.getText(service)
                    }

                    is ContentSource.Event -> {
                        ItemText.getText(service)
                    }

                    is ContentSource.Learning -> {
                        // Learning, HomePage and Calendar2 tabs are shown only when
                        // hasPixelPerfect is true.
                        if (hasPixelPerfect) {
                            ItemText.getText(service)
                        } else null
                    }

                    is ContentSource.HomePage -> {
                        if (hasPixelPerfect) {
                            ItemText.getText(service)
                        } else null
                    }

                    is ContentSource.DocumentLibrary -> {
                        ItemText.getText(service)
                    }


                    is ContentSource.Calendar -> {
                        if (hasPixelPerfect) {
                            ItemText.getText(service)
                        } else null
                    }

                    else -> {
                        null
                    }
                }
            } ?: emptyList()

            // False when the new space or its permissions are null.
            val isAuthorizedToSeeComments = space?.myPermissions?.canPost() == true

            // While navigation is loading the selection is not forced to the first tab, so a tab
            // asked for before the load finishes survives.
            val isNavigationLoading = navigationLoadingState is SimpleLoadingState.Loading
            // A tab asked for that the space doesn't offer gives way to its first tab; while the
            // space has no tabs (not loaded yet) the tab asked for is kept.
            val shouldSelectFirstTab =
                (selectedNavigationId == null || !visibleTabs.contains(selectedNavigationId)) &&
                        !isNavigationLoading && visibleTabs.isNotEmpty()

            // Example with visible tabs A and B and permission to post: C selected while not
            // loading gives A; C while loading keeps C; null while loading still gives A through
            // the elvis; B stays B. Without permission the id is kept only if no space had been
            // loaded before; otherwise it is cleared.
            val updatedSelectedNavigationId = if (!isAuthorizedToSeeComments) {
                if (this.space == null) selectedNavigationId else null
            } else if (shouldSelectFirstTab) {
                visibleTabs.firstOrNull()
            } else {
                selectedNavigationId ?: visibleTabs.firstOrNull()
            }

            // The selected tab is null whenever the selected id is null.
            val newState = copy(
                selectableTabIds = visibleTabs,
                space = space,
                selectedNavigationId = updatedSelectedNavigationId,
                selectedTab = updatedSelectedNavigationId?.let(
                    ItemText::fromText
                ),
            )

            // Every tab's filter is set again to the selected tab's filter; none (null) is the
            // empty filter.
            newState.copy(
                blockListStates = newState.blockListStates.mapValues { entry ->
                    entry.value.copy(
                        communityFilterQuery = selectedTabIcon
                    )
                },
            )
        }

        else -> this
    }
}
