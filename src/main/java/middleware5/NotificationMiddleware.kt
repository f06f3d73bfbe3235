/*
 * Dismisses a notification when a page is shown. The action is passed down the chain first. Then,
 * if it is OnPageDisplayed and the resulting state holds a notification id, the notification is
 * dismissed through both the factory use case and the legacy one.
 */
package middleware5

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesState
import notification.usecase.DismissNotificationUseCase
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy

class NotificationMiddleware(
    private val notificationUseCase: NotificationUseCaseFactory,
    private val notificationUseCaseLegacy: NotificationUseCaseLegacy
) : Middleware<WebpagesAction> {

    override fun invoke(action: WebpagesAction, store: ApiFields<WebpagesAction, *>, next: Next<Action>) {
        // Runs the rest of the chain first, so the state read below is taken after the action was
        // handled.
        next(action)

        // The cast throws ClassCastException if the store holds another state type.
        val notificationId = (store.currentState as WebpagesState).notificationId
        if (action is WebpagesInputAction.OnPageDisplayed) {
            if (notificationId != null) {
                val values = DismissNotificationUseCase.RequestValues(notificationId)
                notificationUseCase.dismissNotification(values, null)
                notificationUseCaseLegacy.dismissNotification(notificationId)
            }
        }
    }
}
