package middleware5

import app.store3.Store
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesState
import notification.usecase.DismissNotificationUseCase
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy

class NotificationMiddleware(
    private val notificationUseCase: NotificationUseCaseFactory,
    private val notificationUseCaseLegacy: NotificationUseCaseLegacy
) : (WebpagesAction, Store, (WebpagesAction) -> Unit) -> Unit {

    override fun invoke(action: WebpagesAction, store: Store, next: (WebpagesAction) -> Unit) {
        // Runs the rest of the chain first, so the state read below is the updated one.
        next(action)

        val notificationId = (store.state as WebpagesState).notificationId
        if (action is WebpagesInputAction.OnPageDisplayed) {
            // No notification id means there is nothing to dismiss.
            if (notificationId != null) {
                val values = DismissNotificationUseCase.DismissRequestValues(notificationId)
                // Dismissed through both the current and the legacy path. No callback is passed.
                notificationUseCase.dismissNotification(values, null)
                notificationUseCaseLegacy.dismissNotification(notificationId)
            }
        }
    }
}
