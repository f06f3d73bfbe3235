/*
 * Intercepts report actions to mark that report's notifications as read instead of passing them
 * on, and sends every other action to next unchanged. A request is sent only while the
 * mark-as-read state is Idle. Its progress is dispatched as report state actions: Pending before
 * the request, then Unstarted on success or Failed with the error.
 */
package middleware2

import com.calvinor.android.features.notification.model.NotificationTargetType
import app.util3.ErrorMessage
import notification.usecase.MarkEntityNotificationsAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import screen.Action
import screen.ReportStateAction
import screen.ScreenAction
import screen.ScreenState
import app.store3.MarkAsReadNotificationState
import app.store3.ResultState
import app.store3.Store
import usecase.Cancellable

class NotificationMiddleware(
    private val notificationUseCase: NotificationUseCaseFactory
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // Report actions never reach next, whether or not a request is sent.
        if (action is ScreenAction.Report) {
            val currentState = store.getCurrentState() as ScreenState

            // Any state other than Idle, such as a request already Pending, drops the action, so
            // duplicate requests are not sent.
            val wasNotInitiated = currentState.markAsReadState is MarkAsReadNotificationState.Idle

            if (wasNotInitiated) {
                val resultState = ResultState.Pending
                // The Pending state is dispatched before the request is sent, so the store
                // records the attempt first.
                store.dispatch(ReportStateAction(action.item, resultState))

                // A null item gives a null resource id in the request.
                val request = MarkEntityNotificationsAsReadUseCase.EntityRequestValues(action.item?.resourceId, NotificationTargetType.REPORT)
                notificationUseCase.markAllAsRead(request, createCallback(action, store))
            }
        } else {
            next.invoke(action)
        }
    }

    private fun createCallback(action: ScreenAction.Report, store: Store): NotificationCallback {
        return NotificationCallback(store, action)
    }

    /**
     * Carries the original action so that each outcome is reported for the same item.
     */
    private class NotificationCallback(private val store: Store, private val action: ScreenAction.Report) :
        Cancellable.Callback<MarkEntityNotificationsAsReadUseCase.EmptyResponseValue, ErrorMessage> {

        /**
         * A successful mark-as-read moves the report's state to Unstarted, the done state.
         */
        override fun onSuccess(response: MarkEntityNotificationsAsReadUseCase.EmptyResponseValue) {
            val resultState = ResultState.Unstarted
            store.dispatch(ReportStateAction(action.item, resultState))
        }

        override fun onError(error: ErrorMessage) {
            val resultState = ResultState.Failed(error)
            store.dispatch(ReportStateAction(action.item, resultState))
        }
    }
}
