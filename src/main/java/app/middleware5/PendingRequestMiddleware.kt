package app.middleware5

import app.store3.Store
import app.util3.ErrorMessage
import async.Cancellable
import notification.action.Action
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.action.PagingResult
import notification.action.PagingStage
import notification.action.PagingStatusAction
import notification.usecase.GetNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Starts one unread-count request on OnBackPressed or OnEmptyStateShown, and cancels it when the
 * store's unreadCursor differs from lastKey.
 */
class PendingRequestMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    /**
     * The PagingStage value tags every PagingStatusAction this instance sends.
     */
    private var state: PagingStage = PagingStage.InitialAll
    private var pendingRequest: GetNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // The cast throws ClassCastException if the store holds any other state type.
        val key = (store.state as NotificationCenterState).unreadCursor

        // lastKey is compared before the action runs, so the cancel is based on the cursor as it
        // stood before this action.
        if (lastKey != key) {
            cancelPending(next)
        }

        next(action)

        val isBackPressed = action is NotificationAction.OnBackPressed
        val isEmptyStateShown = action is NotificationAction.OnEmptyStateShown

        // The null check keeps at most one request in flight; repeated triggers are ignored until
        // the callback clears it.
        if (pendingRequest == null && (isBackPressed || isEmptyStateShown)) {
            next(PagingStatusAction(state, PagingResult.Started))
            // Started is sent before the call, so the reducer sees Started before any Loaded,
            // Failed or Cancelled.
            pendingRequest = useCase.fetchUnreadCount(createCallback(store))
        }
    }

    private fun createCallback(
        store: Store
    ): Cancellable.Callback<GetNotificationsUseCase.ResponseValue, ErrorMessage> =
        object : Cancellable.Callback<GetNotificationsUseCase.ResponseValue, ErrorMessage> {
            override fun onResponse(response: GetNotificationsUseCase.ResponseValue) {
                pendingRequest = null
                store.dispatch(PagingStatusAction(state, PagingResult.Loaded(response.cursor)))
            }

            override fun onError(error: ErrorMessage) {
                pendingRequest = null
                store.dispatch(PagingStatusAction(state, PagingResult.Failed(error)))
            }
        }

    private fun cancelPending(next: (Action) -> Unit) {
        pendingRequest?.let {
            it.cancel()
            // Cancelled goes out through next, not store.dispatch, so it stays in this chain
            // position.
            next(PagingStatusAction(state, PagingResult.Cancelled))
            pendingRequest = null
        }
    }
}
