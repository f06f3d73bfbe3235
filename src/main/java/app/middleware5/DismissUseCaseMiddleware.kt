/*
 * Turns a NotificationAction.OnPause into a pushSystemNotification call with
 * MarkNotificationsReadRequest and reports its progress as MarkNotificationsReadStatusAction
 * values. invoke sends Loading down the chain at once. DismissCallback later dispatches Success or
 * Failure on the store. Every other action passes through unchanged.
 */
package app.middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import notification.action.MarkNotificationsReadStatusAction
import notification.action.NotificationAction
import notification.action.RequestStatus
import notification.usecase.MarkNotificationsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import usecase.Cancellable

/**
 * Keeps no state between calls, so each OnPause starts its own request, even while an earlier one
 * is still running.
 */
class DismissUseCaseMiddleware(
    private val useCase: NotificationUseCaseFactory
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        when (action) {
            is NotificationAction.OnPause -> {
                // OnPause itself is not passed on; the rest of the chain sees only this Loading
                // status in its place.
                next(
                    MarkNotificationsReadStatusAction(
                        RequestStatus.Loading
                    )
                )
                val callback = createCallback(store)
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

    private fun createCallback(store: ApiFields<Action, *>):
        Cancellable.Callback<MarkNotificationsReadUseCase.ResponseValue> =
        DismissCallback(store)

    private class DismissCallback(
        private val store: ApiFields<Action, *>
    ) :
        Cancellable.Callback<MarkNotificationsReadUseCase.ResponseValue> {

        override fun onSuccess(response: MarkNotificationsReadUseCase.ResponseValue) {
            // The result goes through store.dispatch, not next, because the callback holds only
            // the store and may run after invoke has returned.
            store.dispatch(
                MarkNotificationsReadStatusAction(
                    RequestStatus.Success
                )
            )
        }

        override fun onError(error: String) {
            // ErrorMessage.fromMessage wraps the error text, so the Failure status carries an
            // ErrorMessage rather than a raw string.
            store.dispatch(
                MarkNotificationsReadStatusAction(
                    RequestStatus.Failure(ErrorMessage.fromMessage(error))
                )
            )
        }
    }
}
