/*
 * Resets loading states to Idle once an error has been handled, and keeps the error field in step
 * with status, title and handled-error actions. Each public Reducer wraps one private extension on
 * SpaceDetailsState; a null result from the extension means the state stays as it was, and any
 * action not matched returns the same instance. The per-tab resets read the selected tab's
 * BlockListState through map(), change one loading field and write it back into a new copy of the
 * map.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.events.ActionWithStatus
import app.events.ActionWithTitle
import app.events.map
import app.store3.SimpleLoadingState

val pageReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reducePage(action) ?: state
}

val selectionReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
  state.reduceSelection(action) ?: state
}

val contentReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceContent(action) ?: state
}

val visibilityReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceVisibility(action) ?: state
}

val pageStateReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reducePageState(action) ?: state
}

private fun SpaceDetailsState.reducePage(action: Action): SpaceDetailsState? {
    return when (action) {
        FeedIntent.LoadFeedErrorHandled -> {
            // Copying the property into a local lets the null check carry over to its use as the
            // map key; with no selected tab the branch yields null and nothing changes.
            val selectedTab = selectedTab
            selectedTab?.let {
                val updatedBlockList = blockListStates[selectedTab].map().let { state ->
                    state.copy(
                        pageLoadState = SimpleLoadingState.Idle,
                    )
                }

                // toMutableMap builds a new map, so the map held by the previous state is left as
                // it was and only the copy gets the updated entry.
                val updatedStates = blockListStates.toMutableMap().apply {
                    this[selectedTab] = updatedBlockList
                }

                copy(blockListStates = updatedStates)
            }
        }

        // reducePageState also handles this action in the same way; setting loadMoreState to
        // Idle twice gives the same state, so the order of the two reducers does not matter.
        FeedIntent.LoadSelectedTabErrorHandled -> {
            val selectedTab = selectedTab
            selectedTab?.let {
                val updatedBlockList = blockListStates[selectedTab].map().let { state ->
                    state.copy(
                        loadMoreState = SimpleLoadingState.Idle,
                    )
                }

                val updatedStates = blockListStates.toMutableMap().apply {
                    this[selectedTab] = updatedBlockList
                }

                copy(blockListStates = updatedStates)
            }
        }


        else -> {
            this
        }
    }
}

private fun SpaceDetailsState.reduceVisibility(action: Action): SpaceDetailsState {
    return when (action) {
        // The pinned feed has one loading state on SpaceDetailsState, not one per tab, so no
        // selected tab is needed here.
        FeedIntent.LoadPinnedFeedErrorHandled -> copy(
            pinnedRefreshLoadState = SimpleLoadingState.Idle,
        )

        else -> this
    }
}

private fun SpaceDetailsState.reduceSelection(action: Action): SpaceDetailsState {
    return when (action) {
        FeedIntent.LoadNavigationErrorHandled -> copy(
            navigationLoadingState = SimpleLoadingState.Idle,
        )

        else -> this
    }
}

/**
 * A second reset of loadMoreState for the selected tab; it yields the same state as the one in
 * reducePage.
 */
private fun SpaceDetailsState.reducePageState(action: Action): SpaceDetailsState? {
    return when (action) {
        // Clears the space-level loading state, the same field that FeedRefreshEvent drives in
        // dialogReducer.
        FeedIntent.LoadSpaceErrorHandled -> copy(
            spaceLoadingState = SimpleLoadingState.Idle,
        )

        is FeedIntent.LoadSelectedTabErrorHandled -> {
            val selectedTab = selectedTab
            selectedTab?.let {
                val updatedBlockList = blockListStates[selectedTab].map().let { state ->
                    state.copy(
                        loadMoreState = SimpleLoadingState.Idle,
                    )
                }

                val updatedStates = blockListStates.toMutableMap().apply {
                    this[selectedTab] = updatedBlockList
                }

                copy(blockListStates = updatedStates)
            }
        }
        else -> this
    }
}

private fun SpaceDetailsState.reduceContent(action: Action): SpaceDetailsState? {
    // Branch order decides which field wins: an action that is both an ActionWithStatus and an
    // ActionWithTitle takes its status as the error. For InternalFeedErrorHandled, if the error is
    // B and the handled error is A, B stays, so an error set after the handled one is not lost.
    return when (action) {
            is ActionWithStatus -> copy(error = action.status)
            is ActionWithTitle -> copy(error = action.title)


            is FeedIntent.InternalFeedErrorHandled -> {
                // The current error is cleared only when it is the one that was handled
                copy(
                    error = if (action.error == error) null else error
                )
            }

            else -> this
        }
}
