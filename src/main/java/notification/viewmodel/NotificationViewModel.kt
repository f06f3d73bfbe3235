package notification.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calvinor.android.features.notification.ui.center.NotificationCenterFilter
import com.calvinor.android.features.notification.model.NotificationPayload
import notification.action.CommandStore
import notification.action.ContentResult
import notification.action.NotificationAction
import notification.action.NotificationCenterState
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

    /** The store's state: the selected tab, and the loads of each tab. */
    val centre: LiveData<NotificationCenterState> = store.state

    /** The notifications that the centre's list shows: those of the selected tab. */
    val notifications: LiveData<List<NotificationPayload>> = store.state.map { it.selectedTab }.distinctUntilChanged().switchMap {
        if (it == NotificationCenterFilter.UNREAD) notificationUseCase.unreadNotificationsLiveData else notificationUseCase.notificationsLiveData
    }

    /** The store's open menu (an item's menu once its action area is tapped), passed on only when it changes. */
    val menu: LiveData<ContentResult> = store.state.map { it.menuLevel }.distinctUntilChanged()

    fun dispatchCommand(command: NotificationAction) {
        store.dispatch(command)
    }
}
