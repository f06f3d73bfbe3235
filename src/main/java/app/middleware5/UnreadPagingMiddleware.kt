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
import notification.usecase.GetUnreadNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Starts one notifications-page request on OnBackPressed or OnErrorShown, and cancels it when the
 * store's allCursor differs from lastKey.
 */
class UnreadPagingMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    private var state: PagingStage = PagingStage.InitialUnread
    private var pendingRequest: GetUnreadNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // The cast throws ClassCastException if the store holds any other state type.
        val key = (store.state as NotificationCenterState).allCursor

        // The cursor is read before next(action), so the comparison uses the state as it was
        // before this action.
        if (lastKey != key) {
            cancelPending(next)
        }

        next(action)

        val isBackPressed = action is NotificationAction.OnBackPressed
        val isErrorShown = action is NotificationAction.OnErrorShown

        // A non-null pendingRequest blocks new starts, which keeps at most one page request per
        // instance.
        if (pendingRequest == null && (isBackPressed || isErrorShown)) {
            // Started is sent before the request begins, so any synchronous callback result still
            // arrives after it.
            next(PagingStatusAction(state, PagingResult.Started))
            pendingRequest = useCase.fetchNotificationsPage(createCallback(store))
        }
    }

    private fun createCallback(
        store: Store
    ): Cancellable.Callback<GetUnreadNotificationsUseCase.ResponseValue, ErrorMessage> =
        object : Cancellable.Callback<GetUnreadNotificationsUseCase.ResponseValue, ErrorMessage> {
            override fun onResponse(response: GetUnreadNotificationsUseCase.ResponseValue) {
                // pendingRequest is cleared before dispatch so that an action dispatched from the
                // reducer can start the next request.
                pendingRequest = null
                store.dispatch(PagingStatusAction(state, PagingResult.Loaded(response.cursor)))
            }

            override fun onError(error: ErrorMessage) {
                pendingRequest = null
                store.dispatch(
                    PagingStatusAction(state, PagingResult.Failed(error))
                )
            }
        }

    private fun cancelPending(next: (Action) -> Unit) {
        pendingRequest?.let {
            it.cancel()
            next(PagingStatusAction(state, PagingResult.Cancelled))
            pendingRequest = null
        }
    }
}
