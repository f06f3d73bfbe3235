package notification.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import notification.action.CommandStore
import notification.action.NotificationAction
import notification.action.NotificationLevel
import notification.state.NotificationStateSource
import notification.usecase.NotificationUseCaseFactory

/**
 * Commands go through the store, which the state source also reads, so dispatched commands reach
 * observers only through that shared store.
 */
class NotificationViewModel(
    private val store: CommandStore,
    notificationUseCase: NotificationUseCaseFactory

) : ViewModel() {
    /**
     * Built once per view model, so the state source lives as long as the view model.
     */
    val state: LiveData<NotificationLevel> = NotificationStateSource(store, notificationUseCase)

    fun dispatchCommand(command: NotificationAction) {
        store.dispatch(command)
    }
}
