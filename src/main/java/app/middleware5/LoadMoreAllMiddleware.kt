/*
 * Starts a cancellable list load keyed by the state's unreadCursor, either on startup or on a
 * retry after this load ended in error. invoke lets the action through first and then reads the
 * updated state. pendingRequest and lastKey record the running load and its cursor; the callback
 * clears both when the load ends, and cancelPending clears them when the cursor moves away. All
 * progress is reported as LoadAction tagged LoadType.LoadMoreAll.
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
import notification.usecase.LoadMoreNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

class LoadMoreAllMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    private var state: LoadType = LoadType.LoadMoreAll
    private var pendingRequest: LoadMoreNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // Passed on before the state is read, so the cursor and load state checked below include
        // whatever the rest of the chain made of this action.
        next(action)

        val unreadCursor = (store.currentState as NotificationCenterState).unreadCursor

        // The cursor the running load was started with is no longer current
        if (lastKey != null && lastKey != unreadCursor) {
            // cancelPending clears pendingRequest and lastKey, so a new load may start below.
            cancelPending(next)
        }

        val isPending = pendingRequest != null
        val isStartup = action is NotificationAction.OnStartup
        // A retry only counts when allLoadMoreState is Error; a retry while idle, loading or after
        // success starts nothing.
        val isRetry = action is NotificationAction.OnRetryRequested &&
            (store.currentState as NotificationCenterState).allLoadMoreState is SimpleLoadingState.Error

        // Example: with unreadCursor "c2" and nothing pending, OnStartup sends Loading, sets
        // lastKey to "c2" and starts the load. If the cursor later becomes "c3", the next action
        // cancels that load and sends Idle. A null cursor starts nothing.
        if (unreadCursor != null && !isPending && (isStartup || isRetry)) {
            next(LoadAction(state, LoadState.Loading))
            lastKey = checkNotNull(unreadCursor)
            pendingRequest = useCase.loadNotificationList(
                requestValues = LoadMoreNotificationsUseCase.RequestValues(
                    cursor = unreadCursor
                ),
                callback = createCallback(store)
            )
        }
    }

    private fun createCallback(
        store: ApiFields<Action, *>
    ): Cancellable.Callback<LoadMoreNotificationsUseCase.ResponseValue> =
        object : Cancellable.Callback<LoadMoreNotificationsUseCase.ResponseValue> {
            override fun onSuccess(response: LoadMoreNotificationsUseCase.ResponseValue) {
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
     * Idle is sent only when a load was actually running, so the state learns that the cancelled
     * load ended without a result.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingRequest?.let {
            it.cancel()
            next(LoadAction(state, LoadState.Idle))
        }
        pendingRequest = null
        lastKey = null
    }
}
