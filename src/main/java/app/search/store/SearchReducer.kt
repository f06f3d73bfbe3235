package app.search.store

import app.core.fn.Reducer

// Lifts a reducer of the load state into a reducer of the whole search state.
fun reducer(loadStateReducer: Reducer<SearchLoadState, SearchEvent2>) = createReducer(loadStateReducer)

/**
 * Wraps reduce in a lambda so it fits the Reducer type the store expects.
 */
private fun createReducer(loadStateReducer: Reducer<SearchLoadState, SearchEvent2>): Reducer<SearchUserState, SearchEvent2> {
  return { state, action -> reduce(loadStateReducer, state, action) }
}

/**
 * Only internalState changes. copy keeps queryField and validatedQuery as they were, so lifted
 * reducers cannot alter the query.
 */
private fun reduce(
  loadStateReducer: Reducer<SearchLoadState, SearchEvent2>,
  state: SearchUserState,
  action: SearchEvent2
): SearchUserState =
  state.copy(
    internalState = loadStateReducer(state.internalState, action)
  )
