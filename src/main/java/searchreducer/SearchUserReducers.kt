package searchreducer

import app.core.fn.Reducer
import app.search.store.SearchEvent2
import app.search.store.SearchLoadState
import app.search.store.SearchUserState
import user.SearchUserQuery

/**
 * The reducers of the user search store (SearchStore). The query reducers change the typed and the
 * submitted query; the load reducers, lifted into the whole state by SearchStore's reducer(), change
 * only its load state. Each leaves every other event as it found it.
 */

/** The typed keywords become the query field; the submitted query stays until the next submit. */
fun keywordsChangedReducer(): Reducer<SearchUserState, SearchEvent2> = { state, action ->
    if (action is SearchEvent2.KeywordsChanged) {
        state.copy(queryField = state.queryField.withKeywords(action.keywords))
    } else {
        state
    }
}

/** A submit validates the query field: the search runs for it. */
fun submittedReducer(): Reducer<SearchUserState, SearchEvent2> = { state, action ->
    if (action == SearchEvent2.Submitted) state.copy(validatedQuery = state.queryField) else state
}

fun searchStartedReducer(): Reducer<SearchLoadState, SearchEvent2> = { state, action ->
    if (action == SearchEvent2.SearchStarted) SearchLoadState.Loading else state
}

/** The first page of users replaces whatever was shown. */
fun resultReducer(): Reducer<SearchLoadState, SearchEvent2> = { state, action ->
    if (action is SearchEvent2.OnResult) SearchLoadState.Results(action.users, false, null) else state
}

fun errorReducer(): Reducer<SearchLoadState, SearchEvent2> = { state, action ->
    if (action is SearchEvent2.OnError) SearchLoadState.Error(action.error) else state
}

/** Loading the next page keeps the users shown and clears an earlier page error. */
fun loadingMoreStartedReducer(): Reducer<SearchLoadState, SearchEvent2> = { state, action ->
    if (action == SearchEvent2.LoadingMoreStarted && state is SearchLoadState.Results) {
        state.copy(isLoadingMore = true, errorLoadingMore = null)
    } else {
        state
    }
}

/** The next page is added after the users shown. */
fun resultLoadingMoreReducer(): Reducer<SearchLoadState, SearchEvent2> = { state, action ->
    if (action is SearchEvent2.OnResultLoadingMore && state is SearchLoadState.Results) {
        SearchLoadState.Results(state.users + action.users, false, null)
    } else {
        state
    }
}

/** A page that fails keeps the users already shown, with the page's error beside them. */
fun errorLoadingMoreReducer(): Reducer<SearchLoadState, SearchEvent2> = { state, action ->
    if (action is SearchEvent2.OnErrorLoadingMore && state is SearchLoadState.Results) {
        state.copy(isLoadingMore = false, errorLoadingMore = action.error)
    } else {
        state
    }
}

/** A retry loads again what failed: the search after an error, the next page after a page error. */
fun retriedReducer(): Reducer<SearchLoadState, SearchEvent2> = { state, action ->
    when {
        action != SearchEvent2.Retried -> state
        state is SearchLoadState.Error -> SearchLoadState.Loading
        state is SearchLoadState.Results && state.errorLoadingMore != null ->
            state.copy(isLoadingMore = true, errorLoadingMore = null)
        else -> state
    }
}

/**
 * Clearing the search blanks both queries and leaves the load state Idle, the state that tells the
 * screen the search was cleared (the store starts at Empty instead).
 */
fun clearedReducer(): Reducer<SearchUserState, SearchEvent2> = { state, action ->
    if (action == SearchEvent2.Cleared) {
        SearchUserState(SearchUserQuery(""), SearchUserQuery(""), SearchLoadState.Idle)
    } else {
        state
    }
}
