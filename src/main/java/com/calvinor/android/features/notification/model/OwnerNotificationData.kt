/*
 * Notification data for the owner, where the unread count is held as a nullable String, not a
 * number.
 */
package com.calvinor.android.features.notification.model

data class OwnerNotificationData(
        val unreadNotificationsCount: String?
){

    /**
     * A null count prints as the text null.
     */
    override fun toString(): String {
        return "OwnerNotificationData(unreadNotificationsCount=$unreadNotificationsCount)"
    }
}
