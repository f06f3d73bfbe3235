/*
 * Runs a fetchUnreadCount request when OnBackPressed or OnEmptyStateShown arrives and none is
 * recorded as running, and reports it as LoadAction values. Before each action goes down the
 * chain, invoke compares the state's unreadCursor with lastKey and cancels a running request when
 * they differ. The callback clears pendingRequest when the request ends.
 */
package app.middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import notification.action.LoadAction
import notification.action.LoadState
import notification.action.LoadType
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.usecase.GetNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

class PendingRequestMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    /**
     * The LoadType value tags every LoadAction this instance sends.
     */
    private var state: LoadType = LoadType.InitialAll
    private var pendingRequest: GetNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // Read before next(action), so this is the cursor from the state as it stood before this
        // action was handled.
        val key = (store.currentState as NotificationCenterState).unreadCursor

        if (lastKey != key) {
            cancelPending(next)
        }

        // Forwarding after the check means an Idle from a cancel reaches the chain ahead of the
        // action itself.
        next(action)

        val isBackPressed = action is NotificationAction.OnBackPressed
        val isEmptyStateShown = action is NotificationAction.OnEmptyStateShown

        // A trigger while a request runs is dropped, not queued: two OnBackPressed while the first
        // fetch is still running start only one fetch.
        if (pendingRequest == null && (isBackPressed || isEmptyStateShown)) {
            next(LoadAction(state, LoadState.Loading))
            pendingRequest = useCase.fetchUnreadCount(createCallback(store))
        }
    }

    private fun createCallback(
        store: ApiFields<Action, *>
    ): Cancellable.Callback<GetNotificationsUseCase.ResponseValue> =
        object : Cancellable.Callback<GetNotificationsUseCase.ResponseValue> {
            override fun onSuccess(response: GetNotificationsUseCase.ResponseValue) {
                pendingRequest = null
                store.dispatch(LoadAction(state, LoadState.OnSucceed(response.cursor)))
            }

            override fun onError(error: String) {
                pendingRequest = null
                store.dispatch(LoadAction(state, LoadState.OnFailed(ErrorMessage.fromMessage(error))))
            }
        }

    /**
     * Does nothing when no request is running, so an empty cancel sends no Idle.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingRequest?.let {
            it.cancel()
            next(LoadAction(state, LoadState.Idle))
            pendingRequest = null
        }
    }
}
