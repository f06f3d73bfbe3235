/*
 * Models one action on a notification, read by Moshi, where a private key constant names each JSON
 * property. The companion builds a FieldSet from those same constants to say which fields to
 * request. It also exposes a cursor mapper that rebuilds an action from a database row and a batch
 * operation that pulls out its sender.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import database.CursorMapper
import app.content.mapping.readNotificationAction
import functional.BatchOperation
import app.time.Timestamp

@JsonClass(generateAdapter = true)
data class ApiNotificationAction(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_CREATED_AT) val creationDate: Timestamp,
    @Json(name = API_SENDER_DETAILS) val sender: ApiUser?,
    @Json(name = API_STATUS) val status: ApiStatus?
) {
    companion object {
        private const val API_CREATED_AT = "createdAt"
        private const val API_ID = "id"
        private const val API_SENDER_DETAILS = "senderDetails"
        private const val API_STATUS = "status"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        /**
         * Built once; the sender is requested only with ApiUser.MINIMAL_FIELDS nested under
         * senderDetails.
         */
        private val FIELDS: FieldSet = FieldSet.builder()
            .field(API_ID)
            .field(API_UID)
            .field(API_UUID)
            .field(API_CREATED_AT)
            .nested(API_SENDER_DETAILS, ApiUser.MINIMAL_FIELDS)
            .field(API_STATUS)
            .build()

        @JvmField
        val GET_FROM_CURSOR_FUNCTION: CursorMapper<ApiNotificationAction> = CursorMapper { cursor ->
            cursor.readNotificationAction()
        }

        @JvmField
        val GET_SENDER_FUNCTION: BatchOperation<ApiNotificationAction, ApiUser?> = object : BatchOperation<ApiNotificationAction, ApiUser?> {
            // Yields null when the action carries no sender.
            override fun apply(notificationAction: ApiNotificationAction): ApiUser? {
                return notificationAction.sender
            }
        }

        /**
         * Returns the same shared FieldSet on every call.
         */
        fun getFields(): FieldSet {
            return FIELDS
        }
    }
}
