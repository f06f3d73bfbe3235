/*
 * Handles NotificationAction.RequestMarkItemAsRead by sending ItemReadStatusAction Loading for the
 * notification's id down the chain. It then calls dismissNotification with
 * DismissNotificationUseCase.RequestValues built from that id. ItemCallback later dispatches
 * Success or Failure for the same id on the store; all other actions go straight to next.
 */
package app.middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import notification.action.ItemReadStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.DismissNotificationUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

class ItemUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        // No record of running requests is kept, so repeated requests for one id each start a call
        // and each report their own status.
        if (action is NotificationAction.RequestMarkItemAsRead) {
            next(
                ItemReadStatusAction(
                    action.notification.id,
                    RequestStatus.Loading
                )
            )
            val callback = createCallback(action, store)
            val requestValues = DismissNotificationUseCase.RequestValues(action.notification.id)
            useCase.dismissNotification(requestValues, callback)
        } else {
            next(action)
        }
    }

    private fun createCallback(
        action: NotificationAction.RequestMarkItemAsRead,
        store: ApiFields<Action, *>
    ):
        Cancellable.Callback<DismissNotificationUseCase.ResponseValue> =
        ItemCallback(store, action)

    /**
     * Results arrive through store.dispatch rather than next, since the callback can run after
     * invoke has finished and is given only the store.
     */
    private class ItemCallback(
        private val store: ApiFields<Action, *>,
        private val action: NotificationAction.RequestMarkItemAsRead
    ) :
        Cancellable.Callback<DismissNotificationUseCase.ResponseValue> {

        override fun onSuccess(response: DismissNotificationUseCase.ResponseValue) {
            store.dispatch(
                ItemReadStatusAction(
                    action.notification.id,
                    RequestStatus.Success
                )
            )
        }

        // The Failure keeps the id, so the item whose request failed can be matched to its error.
        override fun onError(error: String) {
            store.dispatch(
                ItemReadStatusAction(
                    action.notification.id,
                    RequestStatus.Failure(ErrorMessage.fromMessage(error))
                )
            )
        }
    }
}
