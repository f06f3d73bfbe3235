/*
 * Wraps one ApiPushNotificationGroup as an ApiResponse; the group is held privately, and equality,
 * hashing and printing all delegate to it.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPushNotificationGroup
import com.calvinor.android.http.model.request.FieldSet

class PushNotificationGroupResponse(private val notificationGroup: ApiPushNotificationGroup) : ApiResponse() {

    override fun hashCode(): Int {
        return notificationGroup.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushNotificationGroupResponse) return false

        if (notificationGroup != other.notificationGroup) return false

        return true
    }

    override fun toString(): String {
        return "ApiPushNotificationGroupResponse(notificationGroup=$notificationGroup)"
    }

    companion object {
        /**
         * Java sees this as a static field, and it mirrors the push notification group's own field
         * set rather than defining one here.
         */
        @JvmField
        val FIELDS: FieldSet = ApiPushNotificationGroup.FIELDS
    }
}
