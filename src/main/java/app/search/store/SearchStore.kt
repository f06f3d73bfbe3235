/*
 * Builds the search store by passing an initial state, an executor, reducers and middlewares to
 * BaseStoreImpl. By default the store starts with blank queries and an Empty load state, and it
 * logs actions through LoggingMiddleware.
 */
package app.search.store

import app.core.fn.Reducer
import app.store3.BaseStoreImpl
import app.core.fn.Middleware
import app.logging.LoggingMiddleware
import searchreducer.clearedReducer
import searchreducer.errorLoadingMoreReducer
import searchreducer.errorReducer
import searchreducer.keywordsChangedReducer
import searchreducer.loadingMoreStartedReducer
import searchreducer.resultLoadingMoreReducer
import searchreducer.resultReducer
import searchreducer.retriedReducer
import searchreducer.searchStartedReducer
import searchreducer.submittedReducer
import java.util.concurrent.Executor
import user.SearchUserQuery

/**
 * The keywords-changed, submitted and cleared reducers work on the whole SearchUserState. Every
 * other default is a load-state reducer wrapped by reducer(), which copies the state with only
 * internalState replaced, so the query fields pass through unchanged.
 */
class SearchStore(
    initialState: SearchUserState = SearchUserState(
        queryField = SearchUserQuery(""),
        validatedQuery = SearchUserQuery(""),
        internalState = SearchLoadState.Empty
    ),
    executor: Executor,
    reducers: List<Reducer<SearchUserState, SearchEvent2>> = listOf(
        keywordsChangedReducer(),
        submittedReducer(),
        reducer(searchStartedReducer()),
        reducer(resultReducer()),
        reducer(errorReducer()),
        reducer(loadingMoreStartedReducer()),
        reducer(resultLoadingMoreReducer()),
        reducer(errorLoadingMoreReducer()),
        reducer(retriedReducer()),
        clearedReducer()
    ),
    middlewares: List<Middleware<SearchEvent2>> = listOf(
        LoggingMiddleware()
    )
) : BaseStoreImpl<SearchUserState, SearchEvent2>(initialState) {

  override val executor: Executor = executor
  override val middlewares: List<Middleware<SearchEvent2>> = middlewares
  override val reducers: List<Reducer<SearchUserState, SearchEvent2>> = reducers

}
