/*
 * Handles NotificationAction.RequestMarkItemAsUnread by calling markNotificationAsRead with the
 * notification's id, and reports the outcome as ItemUnreadStatusAction for that same id. Loading
 * goes down the chain immediately; ItemDetailCallback later dispatches Success or Failure on the
 * store. Other actions pass through untouched.
 */
package app.middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import notification.action.ItemUnreadStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.MarkNotificationAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

class ItemDetailUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        // The request action is replaced by its Loading status, so later middleware and reducers
        // never receive RequestMarkItemAsUnread from here.
        if (action is NotificationAction.RequestMarkItemAsUnread) {
            next(
                ItemUnreadStatusAction(
                    action.notification.id,
                    RequestStatus.Loading
                )
            )
            val callback = createCallback(action, store)
            val requestValues = MarkNotificationAsReadUseCase.MarkReadRequest(action.notification.id)
            useCase.markNotificationAsRead(requestValues, callback)
        } else {
            next(action)
        }
    }

    private fun createCallback(
        action: NotificationAction.RequestMarkItemAsUnread,
        store: ApiFields<Action, *>
    ):
        Cancellable.Callback<MarkNotificationAsReadUseCase.MarkReadResponse> =
        ItemDetailCallback(store, action)

    /**
     * Holds the original action only to read notification.id, so each result is tied to the item
     * that asked for it, even when requests for several items overlap.
     */
    private class ItemDetailCallback(
        private val store: ApiFields<Action, *>,
        private val action: NotificationAction.RequestMarkItemAsUnread
    ) :
        Cancellable.Callback<MarkNotificationAsReadUseCase.MarkReadResponse> {

        override fun onSuccess(response: MarkNotificationAsReadUseCase.MarkReadResponse) {
            store.dispatch(
                ItemUnreadStatusAction(
                    action.notification.id,
                    RequestStatus.Success
                )
            )
        }

        // A failure keeps the same id, so the error can be matched to the item whose request
        // failed.
        override fun onError(error: String) {
            store.dispatch(
                ItemUnreadStatusAction(
                    action.notification.id,
                    RequestStatus.Failure(ErrorMessage.fromMessage(error))
                )
            )
        }
    }
}
