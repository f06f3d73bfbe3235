/*
 * Wraps one ApiNotificationGroup as an ApiResponse that Moshi parses through a generated adapter,
 * with equality, hashing and printing all taken from that group.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills the constructor parameter, so the JSON key read is
 * notificationGroup.
 */
@JsonClass(generateAdapter = true)
class NotificationGroupResponse(val notificationGroup: ApiNotificationGroup) : ApiResponse() {

    override fun hashCode(): Int {
        return notificationGroup.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationGroupResponse) return false

        if (notificationGroup != other.notificationGroup) return false

        return true
    }

    override fun toString(): String {
        return "ApiNotificationGroupResponse(notificationGroup=$notificationGroup)"
    }

    companion object {
        /**
         * Computed once by getFields when the class initializes, and private, so it is reachable
         * only inside this class.
         */
        private val FIELDS: FieldSet = ApiNotificationGroup.getFields()
    }
}
