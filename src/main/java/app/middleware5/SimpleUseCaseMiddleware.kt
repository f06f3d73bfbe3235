/*
 * Sends RequestStatusAction Loading for NotificationAction.OnUndoTapped and then calls
 * syncNotifications with the fixed MarkAllAsReadUseCase.RequestValues. SimpleCallback later
 * dispatches Success or Failure on the store; other actions pass straight through.
 */
package app.middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.action.RequestStatusAction
import notification.usecase.MarkAllAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

/*
 Parameterless version, for use cases that always take the same input.
 */
class SimpleUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // OnUndoTapped is not forwarded, and each tap starts a new call, since nothing tracks one
        // that is already running.
        if (action is NotificationAction.OnUndoTapped) {
            next(RequestStatusAction(RequestStatus.Loading))
            val callback = createCallback(store)
            useCase.syncNotifications(MarkAllAsReadUseCase.RequestValues, callback)
        } else {
            next(action)
        }
    }

    private fun createCallback(
        store: ApiFields<Action, *>
    ): Cancellable.Callback<MarkAllAsReadUseCase.ResponseValue> =
        SimpleCallback(store)

    private class SimpleCallback(
        private val store: ApiFields<Action, *>
    ) : Cancellable.Callback<MarkAllAsReadUseCase.ResponseValue> {

        // Dispatched on the store because the callback holds only the store and may run after
        // invoke has returned.
        override fun onSuccess(response: MarkAllAsReadUseCase.ResponseValue) {
            store.dispatch(RequestStatusAction(RequestStatus.Success))
        }

        override fun onError(error: String) {
            store.dispatch(RequestStatusAction(RequestStatus.Failure(ErrorMessage.fromMessage(error))))
        }
    }
}
