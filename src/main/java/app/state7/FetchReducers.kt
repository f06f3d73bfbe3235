/*
 * Holds two reducers that turn load and refresh results into the loading states of the nested
 * web-in-mobile state. The reducer handles load results and writes the local data state;
 * secondaryReducer handles refresh results and writes the remote data state. Each returns the
 * state unchanged for any other action, and the two handle different action types and write
 * different fields, so they can run one after the other in either order.
 */
package app.state7

import app.contentdetails2.ContentDetailsAction
import app.contentdetails2.ContentDetailsLoadResult
import app.contentdetails2.ContentDetailsRefreshResult
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.ContentLoadingState
import app.contentdetails2.ContentLoadingState.ContentLoadingIdle
import app.contentdetails2.ContentLoadingState.ContentLoadingNotLoaded

object FetchReducers {
    /**
     * Mapping: Failed gives Error with its message, Succeed gives Data with its content, Idle and
     * Loading both give ContentLoadingIdle, and Empty gives ContentLoadingNotLoaded.
     */
    val reducer: (ContentDetailsState, ContentDetailsAction) -> ContentDetailsState =
        { state, action ->
            when (action) {
                is ContentDetailsLoadResult -> {
                    // Only contentLoadingLocalDataState changes, and the remote state and all
                    // other fields are copied unchanged.
                    state.copy(
                        contentDetailsWebInMobileState =
                            state
                                .contentDetailsWebInMobileState
                                .run {
                                    // Every case is matched by type with is, and because the when
                                    // is used as a value it must cover each kind of load result.
                                    when (action) {
                                        is ContentDetailsLoadResult.Failed ->
                                            copy(contentLoadingLocalDataState = ContentLoadingState.Error(errorMessage = action.error))
                                        is ContentDetailsLoadResult.Idle -> copy(contentLoadingLocalDataState = ContentLoadingIdle)
                                        is ContentDetailsLoadResult.Succeed -> copy(contentLoadingLocalDataState = ContentLoadingState.Data(content = action.content))
                                        is ContentDetailsLoadResult.Loading -> copy(contentLoadingLocalDataState = ContentLoadingIdle)
                                        is ContentDetailsLoadResult.Empty -> copy(contentLoadingLocalDataState = ContentLoadingNotLoaded)
                                    }
                                },
                    )
                }
                else -> state
            }
        }

    /**
     * Uses the same case-by-case mapping as reducer, but applies it to refresh results.
     */
    val secondaryReducer: (ContentDetailsState, ContentDetailsAction) -> ContentDetailsState =
        { state, action ->
            when (action) {
                is ContentDetailsRefreshResult -> {
                    // Refresh results write the remote data state, apart from the local data state
                    // set by the load reducer, so both can be tracked at once.
                    state.copy(
                        contentDetailsWebInMobileState =
                            state
                                .contentDetailsWebInMobileState
                                .run {
                                    // For example, Failed with the error "offline" sets
                                    // contentLoadingRemoteDataState to Error("offline") and leaves
                                    // the local state as it was.
                                    when (action) {
                                        is ContentDetailsRefreshResult.Failed ->
                                            copy(contentLoadingRemoteDataState = ContentLoadingState.Error(errorMessage = action.error))
                                        is ContentDetailsRefreshResult.Idle -> copy(contentLoadingRemoteDataState = ContentLoadingIdle)
                                        is ContentDetailsRefreshResult.Succeed -> copy(contentLoadingRemoteDataState = ContentLoadingState.Data(content = action.content))
                                        is ContentDetailsRefreshResult.Loading -> copy(contentLoadingRemoteDataState = ContentLoadingIdle)
                                        is ContentDetailsRefreshResult.Empty -> copy(contentLoadingRemoteDataState = ContentLoadingNotLoaded)
                                    }
                                },
                    )
                }
                else -> state
            }
        }
}
