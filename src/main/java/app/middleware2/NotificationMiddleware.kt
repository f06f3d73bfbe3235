package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.home.Action
import app.home.HomeEvent
import app.store3.ApiFields
import notification.usecase.NotificationUseCaseFactory

class NotificationMiddleware(private val notificationUseCase: NotificationUseCaseFactory): Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        when(action) {
            is HomeEvent.OnHomeScreenShown -> {
                // A null argument is passed each time the home screen is shown. There is no loading
                // check here, so each showing fetches again.
                notificationUseCase.fetchNotificationsPage(null)
            }
        }
    }
}
