/*
 * Starts a fetchNotificationsPage request on OnBackPressed or OnErrorShown when none is recorded
 * as running, and reports its progress as LoadAction tagged LoadType.InitialUnread. On each action
 * invoke first compares the state's allCursor with lastKey and cancels a running fetch on a
 * mismatch. It then forwards the action and decides whether to start a new fetch. The callback
 * clears pendingRequest when the fetch ends.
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
import notification.usecase.GetUnreadNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

class UnreadPagingMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    private var state: LoadType = LoadType.InitialUnread
    private var pendingRequest: GetUnreadNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // Taken from the state before this action is forwarded, so the comparison ignores whatever
        // this action changes.
        val key = (store.currentState as NotificationCenterState).allCursor

        if (lastKey != key) {
            cancelPending(next)
        }

        next(action)

        val isBackPressed = action is NotificationAction.OnBackPressed
        val isErrorShown = action is NotificationAction.OnErrorShown

        // A trigger while a fetch runs is ignored, not queued; with nothing pending, OnErrorShown
        // sends Loading and starts one fetch.
        if (pendingRequest == null && (isBackPressed || isErrorShown)) {
            next(LoadAction(state, LoadState.Loading))
            pendingRequest = useCase.fetchNotificationsPage(createCallback(store))
        }
    }

    private fun createCallback(
        store: ApiFields<Action, *>
    ): Cancellable.Callback<GetUnreadNotificationsUseCase.ResponseValue> =
        object : Cancellable.Callback<GetUnreadNotificationsUseCase.ResponseValue> {
            override fun onSuccess(response: GetUnreadNotificationsUseCase.ResponseValue) {
                pendingRequest = null
                store.dispatch(LoadAction(state, LoadState.OnSucceed(response.cursor)))
            }

            override fun onError(error: String) {
                pendingRequest = null
                store.dispatch(
                    LoadAction(state, LoadState.OnFailed(ErrorMessage.fromMessage(error)))
                )
            }
        }

    /**
     * Idle is sent only for a fetch that is actually cancelled; with none pending, the call has no
     * effect.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingRequest?.let {
            it.cancel()
            next(LoadAction(state, LoadState.Idle))
            pendingRequest = null
        }
    }
}
