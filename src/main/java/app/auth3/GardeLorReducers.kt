package app.auth3

import app.core.fn.Reducer
import app.store3.Action
import app.store3.SimpleLoadingState
import app.user2.SearchUserQuery

/**
 * The colleague list's reducers. A page that is asked for past the first one is marked by
 * moreLoadingState being Loading, so its results are added to the list and its failure is kept
 * apart from the first page's.
 */
object QueryReducer {
    /** The typed text is the query's text and the field's. */
    fun getReducer(): Reducer<GardeLorState, Action> = { state, action ->
        when (action) {
            is GardeLorAction.OnTextChanged -> state.copy(searchText = action.text, query = state.query.copy(text = action.text))
            else -> state
        }
    }
}

object ResetReducer {
    /** The search field's clear starts over: no text, no results, nothing loading. */
    fun getReducer(): Reducer<GardeLorState, Action> = { state, action ->
        when (action) {
            GardeLorAction.SearchCleared -> GardeLorState(query = SearchUserQuery())
            else -> state
        }
    }
}

object LoadStateReducer {
    fun getReducer(): Reducer<GardeLorState, Action> = { state, action ->
        when (action) {
            GardeLorResult.IdleResult -> state.copy(cursor = null, searchLoadingState = SimpleLoadingState.Loading, moreLoadingState = SimpleLoadingState.Idle)
            GardeLorAction.LoadMoreRequested, GardeLorAction.LoadMoreRetried ->
                if (state.canLoadMore()) state.copy(moreLoadingState = SimpleLoadingState.Loading) else state
            is GardeLorResult.OnFailed ->
                if (state.moreLoadingState is SimpleLoadingState.Loading) state.copy(moreLoadingState = SimpleLoadingState.Error(action.error))
                else state.copy(searchLoadingState = SimpleLoadingState.Error(action.error))
            // Only the error that was shown is cleared, so a newer one stays.
            is GardeLorAction.OnErrorHandled -> state.copy(
                searchLoadingState = state.searchLoadingState.clearedBy(action.errorMessageId),
                moreLoadingState = state.moreLoadingState.clearedBy(action.errorMessageId),
            )
            else -> state
        }
    }

    private fun SimpleLoadingState.clearedBy(errorMessageId: String) =
        if (this is SimpleLoadingState.Error && error.id == errorMessageId) SimpleLoadingState.Idle else this
}

object ResultsReducer {
    /** The first page replaces the list, a further page is added to it. */
    fun getReducer(): Reducer<GardeLorState, Action> = { state, action ->
        when (action) {
            is GardeLorResult.OnSucceed ->
                if (state.moreLoadingState is SimpleLoadingState.Loading) state.copy(
                    networkSearch = state.networkSearch.orEmpty() + action.items,
                    cursor = action.cursor,
                    moreLoadingState = SimpleLoadingState.Idle,
                ) else state.copy(
                    networkSearch = action.items,
                    cursor = action.cursor,
                    searchLoadingState = SimpleLoadingState.Idle,
                )
            else -> state
        }
    }
}

/** A further page can be asked for once a page gave a cursor and nothing is loading. */
internal fun GardeLorState.canLoadMore() = cursor != null && searchLoadingState !is SimpleLoadingState.Loading &&
    moreLoadingState !is SimpleLoadingState.Loading
