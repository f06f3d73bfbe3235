package app.middleware5

import app.store3.Store
import app.util3.ErrorMessage
import async.Cancellable
import notification.action.Action
import notification.action.MarkNotificationsReadStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.MarkNotificationsReadUseCase
import notification.usecase.NotificationUseCaseFactory

/**
 * Middleware that turns OnPause into a mark-notifications-read request with a fixed request
 * object.
 */
class DismissUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // Only OnPause is consumed here. Every other action is forwarded unchanged and nothing
        // else is sent.
        when (action) {
            is NotificationAction.OnPause -> {
                // Loading is sent synchronously before the request, so it always comes before the
                // result dispatched from the callback.
                next(
                    MarkNotificationsReadStatusAction(
                        RequestStatus.Loading
                    )
                )
                val callback = createCallback(store)
                // Every OnPause starts a new call; none is deduplicated and none can be cancelled,
                // because the handle is not kept.
                useCase.pushSystemNotification(
                    MarkNotificationsReadUseCase.MarkNotificationsReadRequest,
                    callback
                )
            }
            else -> {
                next(action)
            }
        }
    }

    private fun createCallback(store: Store):
        Cancellable.Callback<MarkNotificationsReadUseCase.MarkNotificationsReadResponse, ErrorMessage> =
        DismissCallback(store)

    /**
     * Reports the single-status outcome; it has no id, so concurrent calls share one status slot.
     */
    private class DismissCallback(
        private val store: Store
    ) :
        Cancellable.Callback<MarkNotificationsReadUseCase.MarkNotificationsReadResponse, ErrorMessage> {

        override fun onResponse(response: MarkNotificationsReadUseCase.MarkNotificationsReadResponse) {
            store.dispatch(
                MarkNotificationsReadStatusAction(
                    RequestStatus.Success
                )
            )
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(
                MarkNotificationsReadStatusAction(
                    RequestStatus.Failure(
                        error
                    )
                )
            )
        }
    }
}
