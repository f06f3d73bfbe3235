package notification.state

import androidx.lifecycle.MediatorLiveData
import notification.action.CommandStore
import notification.action.NotificationLevel
import notification.usecase.NotificationUseCaseFactory

/**
 * The notification centre's navigation level, as NotificationCenterActivity reads it: the level of
 * the store's state, passed on only when it changes, so a navigation step is not repeated when the
 * store changes something else (a tab, a cursor, a loading state). The use cases are run by the
 * store's middlewares; the level comes from the store alone.
 */
class NotificationStateSource(
    store: CommandStore,
    @Suppress("UNUSED_PARAMETER") notificationUseCase: NotificationUseCaseFactory
) : MediatorLiveData<NotificationLevel>() {

    init {
        addSource(store.state) { state ->
            if (value != state.level) {
                value = state.level
            }
        }
    }
}
