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
            is HomeEvent.OnBackPressed -> {
                // A null argument is passed on every back press. There is no loading check here,
                // so repeated presses fetch again each time.
                notificationUseCase.fetchNotificationsPage(null)
            }
        }
    }
}
