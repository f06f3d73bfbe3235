package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListSearchQuery
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

object PageReducers {

    /**
     * Five reducers apply the same reset rules, each to its own group of fields: open, close,
     * set-search, clear-search and refresh. Each one changes only its own group, so keep the five
     * in step when you edit one.
     */
    val openPageReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceOpenPage(action) }
    val closePageReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceClosePage(action) }
    val setSearchReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceSetSearch(action) }
    val clearSearchReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceClearSearch(action) }
    val refreshPageReducer = Reducer<CommunityListState, FilterSource> { state, action -> state.reduceRefreshPage(action) }

    /**
     * Open seeds the query from the current searchText, and a null searchText gives a null query.
     * In every case the cursor, the items and both loading states go back to their starting
     * values.
     */
    private fun CommunityListState.reduceOpenPage(action: FilterSource): CommunityListState {
        return when {
            // The Open check comes first, so an Open event never falls through to the
            // query-cleared branch.
            action is CommunityListEvent.Open -> {
                this.copy(
                    openPageSearchQuery = this.searchText?.let { CommunityListSearchQuery(value = it) },
                    openPageCursor = null,
                    openPageItems = emptyList(),
                    openPageLoadingState = SimpleLoadingState.Idle,
                    openPageLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            // This branch fires only when the query is cleared (newQuery is null). A non-null new
            // query falls to else and leaves the page unchanged.
            action is CommunityListEvent.SearchQueryChanged &&
                    action.newQuery == null -> {
                // Unlike Open, this branch ignores searchText and always sets the query to null.
                // That keeps a cleared search from being seeded again.
                this.copy(
                    openPageSearchQuery = null,
                    openPageCursor = null,
                    openPageItems = emptyList(),
                    openPageLoadingState = SimpleLoadingState.Idle,
                    openPageLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

    /**
     * Mirrors reduceOpenPage for the close-page fields.
     */
    private fun CommunityListState.reduceClosePage(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    closePageSearchQuery = this.searchText?.let { CommunityListSearchQuery(value = it) },
                    closePageCursor = null,
                    closePageItems = emptyList(),
                    closePageLoadingState = SimpleLoadingState.Idle,
                    closePageLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.SearchQueryChanged &&
                    action.newQuery == null -> {
                this.copy(
                    closePageSearchQuery = null,
                    closePageCursor = null,
                    closePageItems = emptyList(),
                    closePageLoadingState = SimpleLoadingState.Idle,
                    closePageLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

    /**
     * Mirrors reduceOpenPage for the set-search fields.
     */
    private fun CommunityListState.reduceSetSearch(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    setSearchSearchQuery = this.searchText?.let { CommunityListSearchQuery(value = it) },
                    setSearchCursor = null,
                    setSearchItems = emptyList(),
                    setSearchLoadingState = SimpleLoadingState.Idle,
                    setSearchLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.SearchQueryChanged &&
                    action.newQuery == null -> {
                this.copy(
                    setSearchSearchQuery = null,
                    setSearchCursor = null,
                    setSearchItems = emptyList(),
                    setSearchLoadingState = SimpleLoadingState.Idle,
                    setSearchLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

    /**
     * Mirrors reduceOpenPage for the clear-search fields.
     */
    private fun CommunityListState.reduceClearSearch(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    clearSearchSearchQuery = this.searchText?.let { CommunityListSearchQuery(value = it) },
                    clearSearchCursor = null,
                    clearSearchItems = emptyList(),
                    clearSearchLoadingState = SimpleLoadingState.Idle,
                    clearSearchLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.SearchQueryChanged &&
                    action.newQuery == null -> {
                // The arguments are listed in a different order, but they are named, so the result
                // matches the other reducers.
                this.copy(
                    clearSearchItems = emptyList(),
                    clearSearchLoadingState = SimpleLoadingState.Idle,
                    clearSearchLoadMoreState = SimpleLoadingState.Idle,
                    clearSearchSearchQuery = null,
                    clearSearchCursor = null,
                )
            }
            else -> this
        }
    }

    /**
     * Mirrors reduceOpenPage for the refresh-page fields.
     */
    private fun CommunityListState.reduceRefreshPage(action: FilterSource): CommunityListState {
        return when {
            action is CommunityListEvent.Open -> {
                this.copy(
                    refreshPageSearchQuery = this.searchText?.let { CommunityListSearchQuery(value = it) },
                    refreshPageCursor = null,
                    refreshPageItems = emptyList(),
                    refreshPageLoadingState = SimpleLoadingState.Idle,
                    refreshPageLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            action is CommunityListEvent.SearchQueryChanged &&
                    action.newQuery == null -> {
                this.copy(
                    refreshPageSearchQuery = null,
                    refreshPageCursor = null,
                    refreshPageItems = emptyList(),
                    refreshPageLoadingState = SimpleLoadingState.Idle,
                    refreshPageLoadMoreState = SimpleLoadingState.Idle,
                )
            }
            else -> this
        }
    }

}
