package app.middleware5

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.notification.notificationType
import app.store3.Store
import notification.action.Action
import notification.action.NotificationAction

/**
 * Middleware that reports notification-center actions to the analytics listener without changing
 * them.
 */
class AnalyticsMiddleware(private val trackingManager: AnalyticsListener) : Middleware {
    override fun invoke(action: Action, store: Store, next: Next) {
        handle(action, store, next)
    }

    fun handle(action: Action, store: Store, next: Next) {
        // The action is passed down the chain before any event is sent, so tracking never blocks
        // or alters the action and runs after later middleware have handled it.
        next(action)

        // Action types with no branch here pass through untracked; the store is not read by this
        // middleware.
        when (action) {
            is NotificationAction.OnDeleteAllTapped -> {
                // Each branch sends exactly one event for the matching action; the pairing of
                // action to event is fixed here and changing it changes what analytics records.
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenter)
            }
            is NotificationAction.OnMenuOpened -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterOptionsMenu)
            }
            is NotificationAction.OnMenuItemTapped-> {
                // Per-item events carry the notification id and its notificationType, so every
                // such branch needs a NotificationAction that holds a notification.
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterItemOptionsMenu(action.notification.id, action.notification.notificationType))

            }
            is NotificationAction.OnPullToRefresh -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterAllTab)

            }
            is NotificationAction.OnTabSelected -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterUnreadTab)
            }
            is NotificationAction.OnNotificationTapped -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterOpen(action.notification.id, action.notification.notificationType))

            }
            is NotificationAction.OnPause -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterMarkAllAsRead)


            }
            is NotificationAction.OnDismissed -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterDeleteAll)

            }
            is NotificationAction.OnScrollToTop -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterSettings)

            }
            is NotificationAction.RequestMarkItemAsRead -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterMarkAsReadItem(action.notification.id, action.notification.notificationType))

            }
            is NotificationAction.RequestMarkItemAsUnread -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterMarkAsUnreadItem(action.notification.id, action.notification.notificationType))

            }
            is NotificationAction.OnDeleteItemTapped -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterDeleteItem(action.notification.id, action.notification.notificationType))

            }
            is NotificationAction.OnEmptyStateShown ->{
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterRefreshAll)

            }
            is NotificationAction.OnErrorShown -> {
                trackingManager.onEvent(AnalyticsEvent2.NotificationCenterRefreshUnread)

            }

        }
    }
}
