package app.middleware5

import app.store3.Store
import app.util3.ErrorMessage
import async.Cancellable
import notification.action.Action
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.action.RequestStatusAction
import notification.usecase.MarkAllAsReadUseCase
import notification.usecase.NotificationUseCaseFactory

/*
 Parameterless version, for use cases that always take the same input.
 */
class SimpleUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // Only OnUndoTapped is consumed here. The action itself is not forwarded; the reducer sees
        // only the status actions.
        if (action is NotificationAction.OnUndoTapped) {
            // Loading goes out synchronously through next, so it always reaches the chain before
            // Success or Failure, which come later via store.dispatch.
            next(RequestStatusAction(RequestStatus.Loading))
            val callback = createCallback(store)
            // There is no guard against overlapping calls, so each tap starts a new request. The
            // returned handle is not kept, so it cannot be cancelled.
            useCase.syncNotifications(MarkAllAsReadUseCase.RequestValues, callback)
        } else {
            next(action)
        }
    }

    private fun createCallback(
        store: Store
    ): Cancellable.Callback<MarkAllAsReadUseCase.ResponseValue, ErrorMessage> =
        SimpleCallback(store)

    /**
     * Maps the outcome to one RequestStatusAction that carries no id, so overlapping requests
     * cannot be told apart.
     */
    private class SimpleCallback(
        private val store: Store
    ) : Cancellable.Callback<MarkAllAsReadUseCase.ResponseValue, ErrorMessage> {

        override fun onResponse(response: MarkAllAsReadUseCase.ResponseValue) {
            store.dispatch(RequestStatusAction(RequestStatus.Success))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(RequestStatusAction(RequestStatus.Failure(error)))
        }
    }
}
