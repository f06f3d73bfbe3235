package app.middleware5

import app.store3.Store
import app.util3.ErrorMessage
import async.Cancellable
import notification.action.Action
import notification.action.DeleteStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.MarkAsReadUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Middleware that turns RequestDeleteItem into a request keyed by that item's notificationId.
 */
class ParameterizedUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // RequestDeleteItem is consumed here and replaced by DeleteStatusAction, so later
        // middleware never see the original action.
        if (action is NotificationAction.RequestDeleteItem) {
            // Loading is tagged with the notificationId, so the reducer can track each item
            // separately while several deletes are in flight.
            next(
                DeleteStatusAction(
                    action.notificationId,
                    RequestStatus.Loading
                )
            )
            val callback = createCallback(action, store)
            val requestValues = MarkAsReadUseCase.RequestValues(
                notificationId = action.notificationId
            )
            useCase.fetchNotificationDetails(requestValues, callback)
        } else {
            next(action)
        }
    }

    private fun createCallback(
        action: NotificationAction.RequestDeleteItem, store: Store
    ): Cancellable.Callback<MarkAsReadUseCase.ResponseValue, ErrorMessage> =
        ParameterizedCallback(store, action)

    /**
     * Keeps the original action so both outcomes report against the same notificationId as the
     * Loading status did.
     */
    private class ParameterizedCallback(
        private val store: Store,
        private val action: NotificationAction.RequestDeleteItem
    ) : Cancellable.Callback<MarkAsReadUseCase.ResponseValue, ErrorMessage> {

        override fun onResponse(response: MarkAsReadUseCase.ResponseValue) {
            store.dispatch(DeleteStatusAction(action.notificationId, RequestStatus.Success))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(
                DeleteStatusAction(action.notificationId, RequestStatus.Failure(error))
            )
        }
    }
}
