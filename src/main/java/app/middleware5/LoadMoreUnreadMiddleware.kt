/*
 * Starts a cancellable refreshNotifications call keyed by the state's allCursor, on OnResume or on
 * OnDetailsOpened after this load failed. Each action is forwarded first and the state is read
 * afterwards. lastKey remembers the cursor a running load used, and a mismatch with the current
 * allCursor cancels that load. Callbacks clear both fields before dispatching the result as a
 * LoadAction tagged LoadType.LoadMoreUnread.
 */
package app.middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import notification.action.LoadAction
import notification.action.LoadState
import notification.action.LoadType
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.usecase.FetchMoreNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

class LoadMoreUnreadMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    private var state: LoadType = LoadType.LoadMoreUnread
    private var pendingRequest: FetchMoreNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // Forwarded first, so allCursor and unreadLoadMoreState below are read after the rest of
        // the chain has handled this action.
        next(action)

        val allCursor = (store.currentState as NotificationCenterState).allCursor

        // The cursor the running load was started with is no longer current
        if (lastKey != null && lastKey != allCursor) {
            // cancelPending clears pendingRequest and lastKey, so isPending below is false after a
            // cancel.
            cancelPending(next)
        }

        val isPending = pendingRequest != null
        val isResume = action is NotificationAction.OnResume
        // OnDetailsOpened starts a load only when unreadLoadMoreState is Error; in any other state
        // it starts nothing here.
        val isDetailsOpened = action is NotificationAction.OnDetailsOpened &&
            (store.currentState as NotificationCenterState).unreadLoadMoreState is SimpleLoadingState.Error

        // Example: allCursor "p1" with nothing pending and OnResume sends Loading, records "p1"
        // and starts the call. A second OnResume before it ends starts nothing, because isPending
        // is true.
        if (allCursor != null && !isPending && (isResume || isDetailsOpened)) {
            next(LoadAction(state, LoadState.Loading))
            lastKey = checkNotNull(allCursor)
            pendingRequest = useCase.refreshNotifications(
                request = FetchMoreNotificationsUseCase.RequestValues(allCursor),
                callback = createCallback(store)
            )
        }
    }

    private fun createCallback(
        store: ApiFields<Action, *>
    ): Cancellable.Callback<FetchMoreNotificationsUseCase.ResponseValue> =
        object : Cancellable.Callback<FetchMoreNotificationsUseCase.ResponseValue> {

            override fun onSuccess(response: FetchMoreNotificationsUseCase.ResponseValue) {
                lastKey = null
                pendingRequest = null
                store.dispatch(LoadAction(state, LoadState.OnSucceed(response.cursor)))
            }

            override fun onError(error: String) {
                lastKey = null
                pendingRequest = null
                store.dispatch(LoadAction(state, LoadState.OnFailed(ErrorMessage.fromMessage(error))))
            }
        }

    /**
     * The fields are cleared before cancel() and the Idle action run, so any code those two
     * trigger already finds no load in progress. When nothing is pending, nothing changes.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingRequest?.let {
            pendingRequest = null
            lastKey = null
            it.cancel()
            next(LoadAction(state, LoadState.Idle))
        }
    }
}
