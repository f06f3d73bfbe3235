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
import notification.usecase.LoadMoreNotificationsUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Loads more items using the current unreadCursor on OnStartup, or on OnRetryRequested when
 * allLoadMoreState is Error.
 */
class LoadMoreAllMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    private var state: PagingStage = PagingStage.LoadMoreAll
    private var pendingRequest: LoadMoreNotificationsUseCase? = null
    private var lastKey: String? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // The action is forwarded first, so the cursor and error checks below see the state after
        // this action.
        next(action)

        val unreadCursor = (store.state as NotificationCenterState).unreadCursor

        // The cursor the running load was started with is no longer current
        if (lastKey != null && lastKey != unreadCursor) {
            // cancelPending leaves pendingRequest set, so isPending stays true for the rest of
            // this call.
            cancelPending(next)
        }

        val isPending = pendingRequest != null
        val isStartup = action is NotificationAction.OnStartup
        // A retry counts only while the previous load-more ended in Error; otherwise the action is
        // just passed on.
        val isRetry = action is NotificationAction.OnRetryRequested &&
            (store.state as NotificationCenterState).allLoadMoreState is SimpleLoadingState.Error

        // A null cursor means there is nothing to page from, so no request starts.
        if (unreadCursor != null && !isPending && (isStartup || isRetry)) {
            next(PagingStatusAction(state, PagingResult.Started))
            // The cursor is recorded here so a later change of unreadCursor can be detected. For
            // example, if the request starts with "a" and the state later shows "b", it is
            // cancelled.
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
        store: Store
    ): Cancellable.Callback<LoadMoreNotificationsUseCase.ResponseValue, ErrorMessage> =
        object : Cancellable.Callback<LoadMoreNotificationsUseCase.ResponseValue, ErrorMessage> {
            override fun onResponse(response: LoadMoreNotificationsUseCase.ResponseValue) {
                // lastKey is reset on completion, so a cursor change after the load has finished
                // triggers no cancel.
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
