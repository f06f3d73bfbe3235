/*
 * Converts owner notification data between the feature model and the stored entity, which share
 * one name and are told apart by the import alias.
 */
package app.notification

import com.calvinor.android.features.notification.model.OwnerNotificationData
import app.notification.OwnerNotificationData as OwnerNotificationDataEntity

fun OwnerNotificationData.toEntity(organizationId: String, ownerId: String): OwnerNotificationDataEntity {
    return OwnerNotificationDataEntity(
        organizationId = organizationId,
        ownerId = ownerId,
        unreadNotificationsCount = unreadNotificationsCount,
    )
}

/**
 * The organization and owner keys are dropped on the way back, leaving only the unread count.
 */
fun OwnerNotificationDataEntity.toModel(): OwnerNotificationData {
    return OwnerNotificationData(
        unreadNotificationsCount = unreadNotificationsCount,
    )
}
