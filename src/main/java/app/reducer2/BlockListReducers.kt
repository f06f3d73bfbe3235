/*
 * Keeps a per-tab BlockListState map inside SpaceDetailsState up to date. reducer handles filter
 * changes, refresh requests and first-page or load-more loading events. effectReducer only stores
 * loaded blocks. Each case copies a single tab's entry and leaves every other tab untouched, and
 * any unknown action returns the same state.
 */
package app.reducer2

import app.store3.Action
import app.events.BlockListState
import app.events.ContentLoaded
import app.events.FeedIntent.ApplyFilter
import app.events.FeedIntent.RequestSpaceRefresh
import app.events.SpaceDetailsState
import app.events.map
import app.events.TabLoadEvent
import app.events.TabLoadEvent.OnEmpty
import app.events.TabLoadEvent.OnFailed
import app.events.TabLoadEvent.OnStarted
import app.events.TabLoadEvent.OnSucceed
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

/**
 * Reducers for the per-tab block list state; every update goes through updatePage for the tab
 * named by the action (a filter applies to the selected tab).
 */
object BlockListReducers {
    /**
     * Handles ApplyFilter, RequestSpaceRefresh and TabLoadEvent, and returns the state unchanged
     * for anything else.
     */
    val reducer: Reducer<SpaceDetailsState, Action> = { state, action -> reduce(state, action) }
    /**
     * A separate entry point that only reacts to ContentLoaded, keeping block content apart from
     * loading flags.
     */
    val effectReducer: Reducer<SpaceDetailsState, Action> = { state, action -> handleEffect(state, action) }


    /**
     * Replaces only the blocks of the tab named by the action. Cursor, filter and loading states
     * stay as they were.
     */
    private fun handleEffect(state: SpaceDetailsState, action: Action): SpaceDetailsState {
        return when (action) {
            is ContentLoaded -> {
                state.updatePage(
                    tab = action.tab
                ) {
                    withStatus(action, it)
                }
            }

            else -> state
        }
    }
    private fun reduce(state: SpaceDetailsState, action: Action): SpaceDetailsState =
        when (action) {
            is ApplyFilter -> state.updatePage(
                state.selectedTab
            ) { withSelectedItem(action, it) }

            is RequestSpaceRefresh ->
                state.selectedTab?.let {
                    // If the selected tab has no entry yet, map() is applied to that missing entry
                    // before the cursor is cleared.
                    var list = state.blockListStates[it]
                    list = list.map().copy(cursor = null)
                    // The map is copied before the write, so the previous state's map is never
                    // mutated.
                    val listRes = state.blockListStates.toMutableMap()
                    listRes[it] = list
                    state.copy(blockListStates = listRes)
                } ?: state

            is TabLoadEvent -> when (action.isLoadMore == false) {
                // Only an explicit false takes the first-page branch, which drives pageLoadState.
                // Any other value takes the load-more branch, which drives loadMoreState. For
                // example, OnStarted with isLoadMore false sets pageLoadState to Loading and
                // loadMoreState to Idle.
                true -> when (action) {
                    is OnStarted -> state.updatePage(action.tab) { resetAll(it) }
                    is OnSucceed -> state.updatePage(action.tab) { applyRange(action, it) }
                    is OnFailed -> state.updatePage(action.tab) { withErrorFirst(action, it) }
                    is OnEmpty -> state.updatePage(action.tab) { markCompleted(it) }
                }
                else -> when (action) {
                    is OnStarted -> state.updatePage(action.tab) { resetState(it) }
                    is OnSucceed -> state.updatePage(action.tab) { applyRangeSecond(action, it) }
                    is OnFailed -> state.updatePage(action.tab) { withAlert(action, it) }
                    is OnEmpty -> state.updatePage(action.tab) { withNoneSelected(it) }
                }
            }

            else -> state
        }
    private fun withSelectedItem(action: ApplyFilter, blockListState: BlockListState): BlockListState = blockListState.copy(communityFilterQuery = action.communityFilterQuery)

    private fun withStatus(action: ContentLoaded, blockListState: BlockListState): BlockListState = blockListState.copy(blocks = action.blocks)

    private fun resetAll(blockListState: BlockListState): BlockListState = blockListState.copy(pageLoadState = SimpleLoadingState.Loading, loadMoreState = SimpleLoadingState.Idle)

    /**
     * On first-page success the returned cursor and hasMore replace the old ones, and the page
     * stops loading.
     */
    private fun applyRange(action: OnSucceed, blockListState: BlockListState): BlockListState = blockListState.copy(pageLoadState = SimpleLoadingState.Idle, cursor = action.cursor, hasMore = action.hasMore)

    private fun withErrorFirst(action: OnFailed, blockListState: BlockListState): BlockListState = blockListState.copy(pageLoadState = SimpleLoadingState.Error(action.errorMessage))

    /**
     * An empty first page ends paging: hasMore becomes false and isCompleted becomes true.
     */
    private fun markCompleted(blockListState: BlockListState): BlockListState = blockListState.copy(pageLoadState = SimpleLoadingState.Idle, hasMore = false, isCompleted = true)

    private fun resetState(blockListState: BlockListState): BlockListState = blockListState.copy(pageLoadState = SimpleLoadingState.Idle, loadMoreState = SimpleLoadingState.Loading)

    private fun applyRangeSecond(action: OnSucceed, blockListState: BlockListState): BlockListState = blockListState.copy(loadMoreState = SimpleLoadingState.Idle, cursor = action.cursor, hasMore = action.hasMore)

    /**
     * An empty load-more page clears hasMore but leaves isCompleted unchanged, unlike
     * markCompleted.
     */
    private fun withNoneSelected(blockListState: BlockListState): BlockListState = blockListState.copy(loadMoreState = SimpleLoadingState.Idle, hasMore = false)

    /**
     * A load-more failure records the error in loadMoreState only, so pageLoadState keeps its
     * earlier value.
     */
    private fun withAlert(action: OnFailed, blockListState: BlockListState): BlockListState = blockListState.copy(loadMoreState = SimpleLoadingState.Error(action.errorMessage))

}
