/*
 * Loads further pages of the writable community list through a cancellable PageFetchUseCase. Each
 * request is keyed by the cursor it was built with. Every action goes down the chain first; if
 * writableCursor then differs from the held request's cursor, that request is cancelled and both
 * fields are cleared. On the WRITABLE tab, Pause asks for the next page and Reload retries after
 * an error. Results return through store.dispatch as ActionResultEvent.
 */
package app.feed.effects

import app.store3.ApiFields
import app.community.events.ActionResultEvent
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FilterSource
import app.community4.CommunityListRepository
import app.community4.PageFetchUseCase
import app.helpers.reportError
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import usecase.UseCase

class WritableRequestMiddleware(private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    /**
     * This is the request built by sendRequest, kept so it can be cancelled. Its callbacks clear
     * it when a result arrives.
     */
    var request: PageFetchUseCase? = null
    /**
     * This is the cursor the held request was built with, or null when no request is held. It is
     * compared with writableCursor on every action.
     */
    var currentId: String? = null

    private fun sendRequest(next: (FilterSource) -> Unit, cursorId: String, lastPosition: Int, store: ApiFields<FilterSource, *>) {
        next(
                ActionResultEvent.Cancel
        )

        // The cursor is recorded before the request is built, so an action arriving in the
        // meantime can still compare against it.
        currentId = cursorId

        // The page size is 30 and the start position is one past the last position, so
        // writableLastPosition 29 gives 30.
        request = useCase.createRefreshTask(
                PageFetchUseCase.PageRequestValues(30, cursorId, lastPosition + 1),
                object : UseCase.Callback<PageFetchUseCase.PageResponseValue> {
                    override fun onSuccess(response: PageFetchUseCase.PageResponseValue) {
                        // Both fields are cleared before the dispatch, so any invoke that runs for
                        // the result finds no held request.
                        currentId = null
                        request = null

                        store.dispatch(
                                ActionResultEvent.Succeeded(response)
                        )
                    }

                    override fun onError(error: String) {
                        currentId = null
                        request = null

                        store.dispatch(
                                ActionResultEvent.Failed(error)
                        )
                    }
                }
        )
    }

    private fun cancelRequest(next: (FilterSource) -> Unit) {
        // Start is sent only if a request was held, but the fields below are cleared in either
        // case.
        request?.let {
            it.cancel()

            next(
                    ActionResultEvent.Start
            )
        }

        request = null
        currentId = null
    }

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next(action)

        val newCursor = (store.currentState as CommunityListState).writableCursor

        // With nothing held, currentId is null, so any non-null cursor also gets here and only
        // clears the fields. For example, if a request for "c1" is held and the cursor is now
        // "c2", that request is cancelled and Start is sent.
        if (currentId != newCursor) {
            cancelRequest(next)
        }

        val newState = store.currentState as CommunityListState

        if (action == CommunityListEvent.Pause && newState.selectedTab == ContentQuery.WRITABLE) {
            // Load More Part

            val isWritableLoading = (newState.writableMoreState is SimpleLoadingState.Loading)
            val isMoreError = (newState.writableMoreState is SimpleLoadingState.Error)
            val cursorOk = (newCursor != null && !newCursor.isBlank())
            // Pause does not send while a page is Loading, after an error (which Reload handles),
            // or without a cursor. In those cases reportError is called instead.
            val isDispatchOk = (!isWritableLoading && !isMoreError && cursorOk)

            if (isDispatchOk) {
                sendRequest(next, newCursor!!, newState.writableLastPosition, store)
            } else {
                reportError()
            }
        } else if (action == CommunityListEvent.Reload && newState.selectedTab == ContentQuery.WRITABLE && newState.writableMoreState is SimpleLoadingState.Error) {
            // Reload Part

            if (newCursor != null && !newCursor.isBlank()) {
                // A retry uses the same cursor and start position rules as a Pause.
                sendRequest(next, newCursor, newState.writableLastPosition, store)
            } else {
                // When a Reload finds no cursor, Start is passed down the chain instead of sending
                // a request.
                next(
                        ActionResultEvent.Start
                )
            }
        }
    }
}
