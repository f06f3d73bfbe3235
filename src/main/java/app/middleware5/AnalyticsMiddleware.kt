/*
 * Reports notification-centre screen events to an AnalyticsListener from inside the action
 * pipeline. Each action is first handed to next and then matched against a fixed set of
 * NotificationAction types. Each match makes one onScreen call with either an AnalyticsEvent2
 * value or a DocumentType. Actions of any other type still reach next but produce no tracking
 * call.
 */
package app.middleware5

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.DocumentType
import app.core.fn.Middleware
import app.core.fn.Next
import app.notification.toAnalyticsNotificationType
import app.store3.Action
import app.store3.ApiFields
import notification.action.NotificationAction

class AnalyticsMiddleware(private val trackingManager: AnalyticsListener) : Middleware<Action> {
    /**
     * Forwards to handle, which holds all the logic and can also be called directly with the same
     * arguments.
     */
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        handle(action, store, next)
    }

    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // next runs before tracking, so the rest of the chain handles the action first. If next
        // throws, nothing is tracked.
        next(action)

        // A when used as a statement need not be exhaustive, so unlisted actions fall through
        // without a call.
        when (action) {
            is NotificationAction.OnDeleteAllTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenter)
            }
            is NotificationAction.OnMenuOpened -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterOptionsMenu)
            }
            is NotificationAction.OnMenuItemTapped-> {
                // Per-item events carry the notification id plus its type converted by
                // toAnalyticsNotificationType. The same pair is built for the open, mark read,
                // mark unread and delete item events.
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterItemOptionsMenu(action.notification.id, action.notification.toAnalyticsNotificationType()))

            }
            is NotificationAction.OnPullToRefresh -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterAllTab)

            }
            is NotificationAction.OnTabSelected -> {
                // onScreen receives a DocumentType in this branch and in the OnScrollToTop,
                // OnEmptyStateShown and OnErrorShown branches, and an AnalyticsEvent2 in all other
                // branches.
                trackingManager.onScreen(DocumentType.NotificationCenterUnreadTab)
            }
            is NotificationAction.OnNotificationTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterOpen(action.notification.id, action.notification.toAnalyticsNotificationType()))

            }
            is NotificationAction.OnPause -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterMarkAllAsRead)


            }
            is NotificationAction.OnDismissed -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterDeleteAll)

            }
            is NotificationAction.OnScrollToTop -> {
                trackingManager.onScreen(DocumentType.NotificationCenterSettings)

            }
            is NotificationAction.RequestMarkItemAsRead -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterMarkAsReadItem(action.notification.id, action.notification.toAnalyticsNotificationType()))

            }
            is NotificationAction.RequestMarkItemAsUnread -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterMarkAsUnreadItem(action.notification.id, action.notification.toAnalyticsNotificationType()))

            }
            is NotificationAction.OnDeleteItemTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.NotificationCenterDeleteItem(action.notification.id, action.notification.toAnalyticsNotificationType()))

            }
            is NotificationAction.OnEmptyStateShown ->{
                trackingManager.onScreen(DocumentType.NotificationCenterRefreshAll)

            }
            is NotificationAction.OnErrorShown -> {
                trackingManager.onScreen(DocumentType.NotificationCenterRefreshUnread)

            }

        }
    }
}
