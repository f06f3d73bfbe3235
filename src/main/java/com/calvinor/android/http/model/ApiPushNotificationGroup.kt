/*
 * Pairs one push notification with its actions and works out the action list callers should use.
 * The companion holds the request field selection, the broadcast types and two BatchOperation
 * values: one maps a group to its actions and the other to a read copy. The public actions
 * property is computed once, at construction, from notification.type. A group's effective actions
 * therefore depend on the notification and not only on the received actions array.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import functional.BatchOperation

@JsonClass(generateAdapter = true)
data class ApiPushNotificationGroup(
    @Json(name = API_ACTIONS)
    val _actions: List<ApiNotificationAction>? = null,
    val notification: ApiPushNotification
) {

    companion object {
        private const val API_ACTIONS = "actions"
        private const val API_NOTIFICATION = "notification"

        /**
         * Requests the actions and notification keys, each with the nested fields of its own
         * model.
         */
        @JvmStatic
        val FIELDS: FieldSet = FieldSet.builder()
            .addNested(API_ACTIONS, ApiNotificationAction.getFields())
            .addNested(API_NOTIFICATION, ApiPushNotification.fields)
            .build()

        // Broadcast notification types for which a placeholder action is built from the notification itself.
        @JvmField
        val NOTIFICATION_TYPE_WITHOUT_ACTIONS = listOf(
            ApiPushNotificationType.BROADCAST_ARTICLE,
            ApiPushNotificationType.BROADCAST_CONTENT,
            ApiPushNotificationType.BROADCAST_COMMUNITY,
            ApiPushNotificationType.BROADCAST_EVENT,
            ApiPushNotificationType.BROADCAST_JOURNEY_RESOURCE,
            ApiPushNotificationType.BROADCAST_JOURNEY_RICH_TEXT,
            ApiPushNotificationType.BROADCAST_VIDEO,
            ApiPushNotificationType.BROADCAST_PLAYLIST,
            ApiPushNotificationType.BROADCAST_RICH_TEXT
        )

        @JvmField
        val GET_API_NOTIFICATION_ACTIONS_FUNCTION: BatchOperation<ApiPushNotificationGroup, List<ApiNotificationAction>> =
            object : BatchOperation<ApiPushNotificationGroup, List<ApiNotificationAction>> {
                override fun apply(apiNotificationGroup: ApiPushNotificationGroup): List<ApiNotificationAction> {
                    return apiNotificationGroup.actions
                }
            }

        /**
         * Returns a new group whose notification is a copy with isRead set to true; the group
         * passed in is not modified.
         */
        @JvmField
        val TO_READ_API_NOTIFICATION_GROUP_FUNCTION: BatchOperation<ApiPushNotificationGroup, ApiPushNotificationGroup> =
            object : BatchOperation<ApiPushNotificationGroup, ApiPushNotificationGroup> {
                override fun apply(notificationGroup: ApiPushNotificationGroup): ApiPushNotificationGroup {
                    return notificationGroup.copy(
                        notification = notificationGroup.notification.copy(
                            isRead = true
                        )
                    )
                }
            }
    }

    /**
     * This property is declared in the body, so equals, hashCode and copy ignore it, and copy
     * rebuilds it from the new notification. For a broadcast type, any received actions are
     * dropped and one action is built from the notification's ids and creationDate.
     */
    val actions: List<ApiNotificationAction> = if (notification.type in NOTIFICATION_TYPE_WITHOUT_ACTIONS) {
        listOf(
            ApiNotificationAction(
                notification._id,
                notification._uid,
                notification._uuid,
                notification.creationDate,
                ApiUser(""),
                ApiStatus.LIVE
            )
        )
    } else {
        _actions ?: emptyList()
    }
}
