/*
 * Defines the closed set of actions for the notification feature, each one an Action from the
 * store library. Variants with no data are singleton objects, and the rest are data classes that
 * carry either a notification id string or a whole NotificationPayload. Because the class is
 * sealed, a when over it can be exhaustive, so a new variant must be handled in every exhaustive
 * when.
 */
package notification.action

import app.store3.Action
import com.calvinor.android.features.notification.model.NotificationPayload

sealed class NotificationAction : Action {
    object OnBackPressed : NotificationAction()

    object OnRefreshRequested : NotificationAction()

    object OnLoadMoreRequested : NotificationAction()

    object OnDismissed : NotificationAction()

    /**
     * Variants ending in MessageHandled carry only the id string; data class equality compares
     * that id, so two instances with the same id are equal.
     */
    data class OnDeleteItemMessageHandled(val notificationId: String) : NotificationAction()

    data class OnDeleteItemTapped(val notification: NotificationPayload) : NotificationAction()

    object OnDeleteAllTapped : NotificationAction()

    object OnFilterTapped : NotificationAction()

    object OnSearchTapped : NotificationAction()

    object OnSettingsTapped : NotificationAction()

    object OnSyncRequested : NotificationAction()

    object OnRetryTapped : NotificationAction()

    data class OnMarkItemAsReadMessageHandled(val notificationId: String) : NotificationAction()

    data class OnMarkItemAsUnreadMessageHandled(val notificationId: String) : NotificationAction()

    data class OnMenuItemTapped(val notification: NotificationPayload) : NotificationAction()

    object OnMenuOpened : NotificationAction()

    data class OnNotificationTapped(val notification: NotificationPayload) : NotificationAction()

    object OnScrollToTop : NotificationAction()

    data class OnShowNotificationHandled(val notificationId: String) : NotificationAction()

    object OnClearAllTapped : NotificationAction()

    object OnPullToRefresh : NotificationAction()

    object OnTabSelected : NotificationAction()

    object OnAllReadTapped : NotificationAction()

    object OnUndoTapped : NotificationAction()

    /**
     * This request takes only an id, while OnDeleteItemTapped carries the full payload.
     */
    data class RequestDeleteItem(val notificationId: String) : NotificationAction()

    object OnStartup : NotificationAction()

    object OnResume : NotificationAction()

    object OnPause : NotificationAction()

    /**
     * Unlike their MessageHandled counterparts, the mark-as-read and mark-as-unread requests carry
     * the whole payload rather than an id.
     */
    data class RequestMarkItemAsRead(val notification: NotificationPayload) : NotificationAction()

    data class RequestMarkItemAsUnread(val notification: NotificationPayload) : NotificationAction()

    object OnEmptyStateShown : NotificationAction()

    object OnErrorShown : NotificationAction()

    object OnRetryRequested : NotificationAction()

    object OnDetailsOpened : NotificationAction()
}
