package app.middleware5

import app.store3.Store
import app.util3.ErrorMessage
import async.Cancellable
import notification.action.Action
import notification.action.ItemUnreadStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.MarkNotificationAsReadUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Middleware that turns RequestMarkItemAsUnread into a markNotificationAsRead request for that
 * notification's id.
 */
class ItemDetailUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // RequestMarkItemAsUnread is consumed here; the chain sees only ItemUnreadStatusAction
        // values for it.
        if (action is NotificationAction.RequestMarkItemAsUnread) {
            // Loading is keyed by notification.id and sent before the call, so the result always
            // follows it for that id.
            next(
                ItemUnreadStatusAction(
                    action.notification.id,
                    RequestStatus.Loading
                )
            )
            val callback = createCallback(action, store)
            val requestValues = MarkNotificationAsReadUseCase.MarkReadRequest(action.notification.id)
            // The returned handle is ignored, so there is no cancel and no dedup for repeated
            // requests on one id.
            useCase.markNotificationAsRead(requestValues, callback)
        } else {
            next(action)
        }
    }

    private fun createCallback(
        action: NotificationAction.RequestMarkItemAsUnread,
        store: Store
    ):
        Cancellable.Callback<MarkNotificationAsReadUseCase.MarkReadResponse, ErrorMessage> =
        ItemDetailCallback(store, action)

    /**
     * Holds the triggering action so both outcomes are reported under the same notification.id as
     * Loading.
     */
    private class ItemDetailCallback(
        private val store: Store,
        private val action: NotificationAction.RequestMarkItemAsUnread
    ) :
        Cancellable.Callback<MarkNotificationAsReadUseCase.MarkReadResponse, ErrorMessage> {

        override fun onResponse(response: MarkNotificationAsReadUseCase.MarkReadResponse) {
            store.dispatch(
                ItemUnreadStatusAction(
                    action.notification.id,
                    RequestStatus.Success
                )
            )
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(
                ItemUnreadStatusAction(
                    action.notification.id,
                    RequestStatus.Failure(
                        error
                    )
                )
            )
        }
    }
}
