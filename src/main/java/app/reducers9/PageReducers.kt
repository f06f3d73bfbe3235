/*
 * Resets the five search slices of CommunityListState: all, followed, writable, shareable-all and
 * shareable-followed. Each reducer reacts to the same two actions. Open seeds its slice's query
 * from searchQuery, and OnSearchQueryChanged with a null newQuery clears the query. Both actions
 * also set the cursor to null, the results to empty and both loading states to Idle. Any other
 * action returns the same state instance. Each reducer copies only its own slice's fields, so
 * several can run over one action in any order with the same outcome.
 */
package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListSearchQuery
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

/**
 * Internal, so these reducers are visible only within this module.
 */
internal object PageReducers {

    /**
     * Each property wraps one private extension. This one resets the searchAll fields,
     * closePageReducer the searchFollowed ones, setSearchReducer searchWritable,
     * clearSearchReducer searchShareableAll and refreshPageReducer searchShareableFollowed.
     */
    val openPageReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceOpenPage(action) }
    val closePageReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceClosePage(action) }
    val setSearchReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceSetSearch(action) }
    val clearSearchReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceClearSearch(action) }
    val refreshPageReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceRefreshPage(action) }

    /**
     * Open seeds the query from the current searchQuery, and a null searchQuery gives a null query.
     * In every case the cursor, the items and both loading states go back to their starting
     * values.
     */
    private fun CommunityListState.reduceOpenPage(action: FilterSource): CommunityListState {
        // Branches are tried in order. OnSearchQueryChanged with a non-null newQuery matches
        // neither and falls to else, so typing a new query leaves this slice alone.
        return when {
            action is CommunityListEvent.Open -> {
                // Example: with searchQuery = "cats" the query becomes
                // CommunityListSearchQuery(value = "cats"), and the cursor returns to null, so
                // earlier pages and results are dropped.
                this.copy(
                    searchAllQuery = this.searchQuery?.let { CommunityListSearchQuery(value = it) },
                    searchAllCursor = null,
                    searchAllResults = emptyList(),
                    searchAllInitialState = SimpleLoadingState.Idle,
                    searchAllMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.OnSearchQueryChanged &&
                    action.newQuery == null -> {
                // Unlike Open, this branch ignores searchQuery and always sets the query to null.
                // That keeps a cleared search from being seeded again.
                this.copy(
                    searchAllQuery = null,
                    searchAllCursor = null,
                    searchAllResults = emptyList(),
                    searchAllInitialState = SimpleLoadingState.Idle,
                    searchAllMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

    /**
     * Same two cases as reduceOpenPage, applied to the searchFollowed fields.
     */
    private fun CommunityListState.reduceClosePage(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    searchFollowedQuery = this.searchQuery?.let { CommunityListSearchQuery(value = it) },
                    searchFollowedCursor = null,
                    searchFollowedResults = emptyList(),
                    searchFollowedInitialState = SimpleLoadingState.Idle,
                    searchFollowedMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.OnSearchQueryChanged &&
                    action.newQuery == null -> {
                // Sets searchFollowedQuery to null even if searchQuery still holds text. Within
                // these reducers, only a later Open seeds it again.
                this.copy(
                    searchFollowedQuery = null,
                    searchFollowedCursor = null,
                    searchFollowedResults = emptyList(),
                    searchFollowedInitialState = SimpleLoadingState.Idle,
                    searchFollowedMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

    /**
     * Same reset for the searchWritable fields. The searchAll and searchFollowed fields stay as
     * they were.
     */
    private fun CommunityListState.reduceSetSearch(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    searchWritableQuery = this.searchQuery?.let { CommunityListSearchQuery(value = it) },
                    searchWritableCursor = null,
                    searchWritableResults = emptyList(),
                    searchWritableInitialState = SimpleLoadingState.Idle,
                    searchWritableMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.OnSearchQueryChanged &&
                    action.newQuery == null -> {
                // Clears the cursor and results together, the same as the Open branch apart from
                // the query.
                this.copy(
                    searchWritableQuery = null,
                    searchWritableCursor = null,
                    searchWritableResults = emptyList(),
                    searchWritableInitialState = SimpleLoadingState.Idle,
                    searchWritableMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

    /**
     * Same reset for the searchShareableAll fields.
     */
    private fun CommunityListState.reduceClearSearch(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    searchShareableAllQuery = this.searchQuery?.let { CommunityListSearchQuery(value = it) },
                    searchShareableAllCursor = null,
                    searchShareableAllResults = emptyList(),
                    searchShareableAllInitialState = SimpleLoadingState.Idle,
                    searchShareableAllMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.OnSearchQueryChanged &&
                    action.newQuery == null -> {
                // The arguments are in a different order than in the other reducers. That changes
                // nothing, because copy binds them by name.
                this.copy(
                    searchShareableAllResults = emptyList(),
                    searchShareableAllInitialState = SimpleLoadingState.Idle,
                    searchShareableAllMoreState = SimpleLoadingState.Idle,
                    searchShareableAllQuery = null,
                    searchShareableAllCursor = null,
                )
            }
            else -> this
        }
    }

    /**
     * Same reset for the searchShareableFollowed fields. The separate shareableFollowed cursor,
     * last position and initial state set by ResultReducers are not touched.
     */
    private fun CommunityListState.reduceRefreshPage(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    searchShareableFollowedQuery = this.searchQuery?.let { CommunityListSearchQuery(value = it) },
                    searchShareableFollowedCursor = null,
                    searchShareableFollowedResults = emptyList(),
                    searchShareableFollowedInitialState = SimpleLoadingState.Idle,
                    searchShareableFollowedMoreState = SimpleLoadingState.Idle,
                )
            }
            // A non-null newQuery skips this branch and returns the slice unchanged.
            action is CommunityListEvent.OnSearchQueryChanged &&
                    action.newQuery == null -> {
                this.copy(
                    searchShareableFollowedQuery = null,
                    searchShareableFollowedCursor = null,
                    searchShareableFollowedResults = emptyList(),
                    searchShareableFollowedInitialState = SimpleLoadingState.Idle,
                    searchShareableFollowedMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

}
