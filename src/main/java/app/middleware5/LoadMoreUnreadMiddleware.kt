package app.middleware5

import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import async.Cancellable
import notification.action.Action
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.action.PagingResult
import notification.action.PagingStage
import notification.action.PagingStatusAction
import notification.usecase.FetchMoreNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Loads more items using the current allCursor on OnResume, or on OnDetailsOpened when
 * unreadLoadMoreState is Error.
 */
class LoadMoreUnreadMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    private var state: PagingStage = PagingStage.LoadMoreUnread
    private var pendingRequest: FetchMoreNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // The action is forwarded first, so the cursor and error checks below see the state after
        // this action.
        next(action)

        val allCursor = (store.state as NotificationCenterState).allCursor

        // The cursor the running load was started with is no longer current
        if (lastKey != null && lastKey != allCursor) {
            // cancelPending does not null pendingRequest, so isPending below remains true after a
            // cancel.
            cancelPending(next)
        }

        val isPending = pendingRequest != null
        val isResume = action is NotificationAction.OnResume
        // OnDetailsOpened triggers a load only while the previous unread load-more ended in Error.
        val isDetailsOpened = action is NotificationAction.OnDetailsOpened &&
            (store.state as NotificationCenterState).unreadLoadMoreState is SimpleLoadingState.Error

        // A null allCursor blocks the request, since there is no position to continue from.
        if (allCursor != null && !isPending && (isResume || isDetailsOpened)) {
            next(PagingStatusAction(state, PagingResult.Started))
            // lastKey holds the cursor this request was started with; a different allCursor later
            // triggers a cancel.
            lastKey = checkNotNull(allCursor)
            pendingRequest = useCase.refreshNotifications(
                request = FetchMoreNotificationsUseCase.FetchMoreNotificationsRequest(allCursor),
                callback = createCallback(store)
            )
        }
    }

    private fun createCallback(
        store: Store
    ): Cancellable.Callback<FetchMoreNotificationsUseCase.FetchMoreNotificationsResponse, ErrorMessage> =
        object : Cancellable.Callback<FetchMoreNotificationsUseCase.FetchMoreNotificationsResponse, ErrorMessage> {

            override fun onResponse(response: FetchMoreNotificationsUseCase.FetchMoreNotificationsResponse) {
                // Both outcomes clear lastKey and pendingRequest before dispatching, so the
                // dispatched status can start a new load at once.
                lastKey = null
                pendingRequest = null
                store.dispatch(PagingStatusAction(state, PagingResult.Loaded(response.cursor)))
            }

            override fun onError(error: ErrorMessage) {
                lastKey = null
                pendingRequest = null
                store.dispatch(PagingStatusAction(state, PagingResult.Failed(error)))
            }
        }

    private fun cancelPending(next: (Action) -> Unit) {
        pendingRequest?.let {
            it.cancel()
            next(PagingStatusAction(state, PagingResult.Cancelled))
        }
    }
}
