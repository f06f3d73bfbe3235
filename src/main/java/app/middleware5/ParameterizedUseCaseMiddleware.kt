/*
 * Maps NotificationAction.RequestDeleteItem to a fetchNotificationDetails call with
 * MarkAsReadUseCase.RequestValues for the action's notificationId, and tracks it as
 * DeleteStatusAction for that id. Loading is sent down the chain first; ParameterizedCallback
 * later dispatches Success or Failure on the store. Other actions are forwarded unchanged.
 */
package app.middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import notification.action.DeleteStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.MarkAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

class ParameterizedUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // The request is consumed here; downstream sees only the Loading status keyed by
        // notificationId.
        if (action is NotificationAction.RequestDeleteItem) {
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
        action: NotificationAction.RequestDeleteItem, store: ApiFields<Action, *>
    ): Cancellable.Callback<MarkAsReadUseCase.ResponseValue> =
        ParameterizedCallback(store, action)

    /**
     * Keeps the triggering action so that results carry its notificationId and overlapping
     * requests for different ids stay apart.
     */
    private class ParameterizedCallback(
        private val store: ApiFields<Action, *>,
        private val action: NotificationAction.RequestDeleteItem
    ) : Cancellable.Callback<MarkAsReadUseCase.ResponseValue> {

        override fun onSuccess(response: MarkAsReadUseCase.ResponseValue) {
            store.dispatch(DeleteStatusAction(action.notificationId, RequestStatus.Success))
        }

        // ErrorMessage.fromMessage turns the error string into the Failure for the same id.
        override fun onError(error: String) {
            store.dispatch(
                DeleteStatusAction(action.notificationId, RequestStatus.Failure(ErrorMessage.fromMessage(error)))
            )
        }
    }
}
