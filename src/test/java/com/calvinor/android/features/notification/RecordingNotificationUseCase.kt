/*
 * Records each of three use-case calls as one string, in the order the calls arrive: showing a
 * group, marking ids read and deleting ids. Every other operation throws, so a test fails at once
 * if the code under test reaches one.
 */
package com.calvinor.android.features.notification

import com.calvinor.android.http.model.ApiPushNotificationGroup
import notification.usecase.NotificationUseCaseLegacy

/** What the push service and the receivers hand to the notification use case, in order. */
class RecordingNotificationUseCase : NotificationUseCaseLegacy {
    /**
     * Each entry is a verb followed by the argument's string form. An id list prints as Kotlin's
     * List toString, so marking the single id n2 read records "markAsRead [n2]".
     */
    val calls = mutableListOf<String>()

    override fun showNotificationGroup(notificationGroup: ApiPushNotificationGroup) {
        calls += "show ${notificationGroup.notification}"
    }
    override fun markAsRead(notificationIds: List<String?>) {
        calls += "markAsRead $notificationIds"
    }
    override fun deleteNotifications(notificationIds: List<String?>) {
        calls += "delete $notificationIds"
    }
    /**
     * error throws IllegalStateException, so reaching any of these members fails the test rather
     * than passing quietly.
     */
    override fun markNotificationsRead(contentId: String) = error("not called")
    override fun dismissNotification(notificationId: String) = error("not called")
    override fun dismiss(notificationId: String) = error("not called")
    override fun clearSystemNotification(notificationId: String) = error("not called")
    override fun clearSystemNotificationsForEntity(entityId: String) = error("not called")
    override fun onContentViewed(contentId: String) = error("not called")
    override fun refreshEntity(entityId: String) = error("not called")
    override fun sync(entityId: String) = error("not called")
    override fun isNotificationEnabled() = error("not called")
    override fun setNotificationEnabled(enabled: Boolean) = error("not called")
}
