package app.middleware5

import app.store3.Store
import app.util3.ErrorMessage
import async.Cancellable
import notification.action.Action
import notification.action.ItemReadStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.DismissNotificationUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Middleware that turns RequestMarkItemAsRead into a dismiss request for that notification's id.
 */
class ItemUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // RequestMarkItemAsRead is consumed and replaced by per-item ItemReadStatusAction values.
        if (action is NotificationAction.RequestMarkItemAsRead) {
            // Loading is keyed by notification.id, so several items can be pending at the same
            // time.
            next(
                ItemReadStatusAction(
                    action.notification.id,
                    RequestStatus.Loading
                )
            )
            val callback = createCallback(action, store)
            val requestValues = DismissNotificationUseCase.DismissRequestValues(action.notification.id)
            // The returned handle is ignored, so the request cannot be cancelled and repeats for
            // the same id are not merged.
            useCase.dismissNotification(requestValues, callback)
        } else {
            next(action)
        }
    }

    private fun createCallback(
        action: NotificationAction.RequestMarkItemAsRead,
        store: Store
    ):
        Cancellable.Callback<DismissNotificationUseCase.DismissResponseValue, ErrorMessage> =
        ItemCallback(store, action)

    /**
     * Holds the triggering action so the result is reported under the same notification.id used
     * for Loading.
     */
    private class ItemCallback(
        private val store: Store,
        private val action: NotificationAction.RequestMarkItemAsRead
    ) :
        Cancellable.Callback<DismissNotificationUseCase.DismissResponseValue, ErrorMessage> {

        override fun onResponse(response: DismissNotificationUseCase.DismissResponseValue) {
            store.dispatch(
                ItemReadStatusAction(
                    action.notification.id,
                    RequestStatus.Success
                )
            )
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(
                ItemReadStatusAction(
                    action.notification.id,
                    RequestStatus.Failure(
                        error
                    )
                )
            )
        }
    }
}
