/*
 * Reduces FeedIntent.ApplyFilter by storing the new community filter query in the selected tab's
 * block list state and clearing that tab's cursor. Every other action returns the state unchanged.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.BlockListState
import app.events.FeedIntent
import app.events.SpaceDetailsState

/**
 * Applies the filter to the currently selected tab and starts its paging over.
 */
object ListReducers2 {
    val reducer: Reducer<SpaceDetailsState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(
        state: SpaceDetailsState,
        action: Action
    ): SpaceDetailsState = when (action) {
        is FeedIntent.ApplyFilter -> state.updatePage(
            state.selectedTab
        ) {
            withFlag(action, it)
        }

        else -> state
    }

    /**
     * Unlike withSelectedItem in BlockListReducers, this copy also sets cursor to null.
     */
    private fun withFlag(
        action: FeedIntent.ApplyFilter,
        blockListState: BlockListState
    ): BlockListState = blockListState.copy(
        cursor = null,
        communityFilterQuery = action.communityFilterQuery
    )
}
