/*
 * Keeps the first-page load state and results of each tab's search, plus the clearing of an
 * acknowledged error. The four TabLoadState reducers act only on LoadType.Initial and leave
 * LoadMore to SearchReducers. They write through the tab-keyed accessors at the bottom of the
 * file, which SearchReducers also uses. A start shows Loading, a success stores Idle and that
 * tab's page, a failure stores an ErrorMessage, and a cancel falls back to Idle.
 */
package app.reducers9

import app.community.Community
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterMode
import app.community.events.FilterSource
import app.community.events.LoadType
import app.community.events.TabLoadState
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

internal object FeedReducers {
    /**
     * The first page of a tab's search (TabLoadState with LoadType.Initial): its loading state,
     * and on success the results and cursor of that page alone.
     */
    val startedReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Started && a.loadType == LoadType.Initial) {
            // Only the loading field changes; the results and cursor of an earlier search stay
            // until a success replaces them.
            s.withSearchInitialState(a.tab, SimpleLoadingState.Loading)
        } else {
            s
        }
    }

    val succeededReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Succeeded && a.loadType == LoadType.Initial) {
            // The results are replaced, not appended, so a new first page drops what the tab
            // showed before. filterIsInstance keeps only Community items: a page of 20 items of
            // which 18 are communities stores 18.
            s.withSearchInitialState(a.tab, SimpleLoadingState.Idle)
                .withSearchPage(a.tab, a.items.filterIsInstance<Community>(), a.cursor)
        } else {
            s
        }
    }

    val failedReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Failed && a.loadType == LoadType.Initial) {
            // The wrapped message stored here is what clearHandledError later compares with a
            // RefreshErrorHandled message.
            s.withSearchInitialState(a.tab, SimpleLoadingState.Error(ErrorMessage.create(a.error)))
        } else {
            s
        }
    }

    val canceledReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Canceled && a.loadType == LoadType.Initial) {
            // A canceled first page goes back to Idle and keeps the results already stored.
            s.withSearchInitialState(a.tab, SimpleLoadingState.Idle)
        } else {
            s
        }
    }

    /**
     * An acknowledged error resets a search's first page only where it is the error stored there:
     * clearLoad for the browsing tabs' searches, resetLoad for the sharing tabs'.
     */
    val clearLoadReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        listOf(FilterMode.All, FilterMode.Followed, FilterMode.Writable).fold(s) { state, tab -> state.clearHandledError(tab, a) }
    }

    /**
     * Each reducer folds over its tabs, so one RefreshErrorHandled can clear the same message in
     * several tabs at once.
     */
    val resetLoadReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        listOf(FilterMode.ShareableAll, FilterMode.ShareableFollowed).fold(s) { state, tab -> state.clearHandledError(tab, a) }
    }

    /**
     * Resets a tab only if its stored first-page error equals the handled message, so
     * acknowledging an old error does not clear a newer one: with Error(m2) stored, handling m1
     * leaves Error(m2).
     */
    private fun CommunityListState.clearHandledError(tab: FilterMode, action: FilterSource): CommunityListState {
        val error = searchInitialState(tab)
        return if (action is CommunityListEvent.RefreshErrorHandled && error is SimpleLoadingState.Error && action.errorMessage == error.error) {
            withSearchInitialState(tab, SimpleLoadingState.Idle)
        } else {
            this
        }
    }
}

/** The fields of each tab's search, which the search reducers read and write by tab. */
internal fun CommunityListState.searchInitialState(tab: FilterMode): SimpleLoadingState = when (tab) {
    FilterMode.All -> searchAllInitialState
    FilterMode.Followed -> searchFollowedInitialState
    FilterMode.Writable -> searchWritableInitialState
    FilterMode.ShareableAll -> searchShareableAllInitialState
    FilterMode.ShareableFollowed -> searchShareableFollowedInitialState
}

/**
 * Each FilterMode maps to its own field, and none of these whens has an else, so a new FilterMode
 * must get a branch in every accessor before it compiles.
 */
internal fun CommunityListState.searchResults(tab: FilterMode): List<Community> = when (tab) {
    FilterMode.All -> searchAllResults
    FilterMode.Followed -> searchFollowedResults
    FilterMode.Writable -> searchWritableResults
    FilterMode.ShareableAll -> searchShareableAllResults
    FilterMode.ShareableFollowed -> searchShareableFollowedResults
}

internal fun CommunityListState.withSearchInitialState(tab: FilterMode, state: SimpleLoadingState): CommunityListState = when (tab) {
    FilterMode.All -> copy(searchAllInitialState = state)
    FilterMode.Followed -> copy(searchFollowedInitialState = state)
    FilterMode.Writable -> copy(searchWritableInitialState = state)
    FilterMode.ShareableAll -> copy(searchShareableAllInitialState = state)
    FilterMode.ShareableFollowed -> copy(searchShareableFollowedInitialState = state)
}

/**
 * The LoadMore counterpart of withSearchInitialState, called from SearchReducers rather than from
 * this file's reducers.
 */
internal fun CommunityListState.withSearchMoreState(tab: FilterMode, state: SimpleLoadingState): CommunityListState = when (tab) {
    FilterMode.All -> copy(searchAllMoreState = state)
    FilterMode.Followed -> copy(searchFollowedMoreState = state)
    FilterMode.Writable -> copy(searchWritableMoreState = state)
    FilterMode.ShareableAll -> copy(searchShareableAllMoreState = state)
    FilterMode.ShareableFollowed -> copy(searchShareableFollowedMoreState = state)
}

/**
 * Results and cursor are set in one copy, so a tab's list and its next-page cursor change
 * together; a null cursor is stored as it comes.
 */
internal fun CommunityListState.withSearchPage(tab: FilterMode, results: List<Community>, cursor: String?): CommunityListState = when (tab) {
    FilterMode.All -> copy(searchAllResults = results, searchAllCursor = cursor)
    FilterMode.Followed -> copy(searchFollowedResults = results, searchFollowedCursor = cursor)
    FilterMode.Writable -> copy(searchWritableResults = results, searchWritableCursor = cursor)
    FilterMode.ShareableAll -> copy(searchShareableAllResults = results, searchShareableAllCursor = cursor)
    FilterMode.ShareableFollowed -> copy(searchShareableFollowedResults = results, searchShareableFollowedCursor = cursor)
}
