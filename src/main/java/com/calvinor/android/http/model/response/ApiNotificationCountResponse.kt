/*
 * Holds a notification count reply whose unread total may arrive under either of two JSON names.
 * Each spelling is kept in its own private property and exposed through a read-only getter.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNotificationCountResponse constructor(
    val callId: String? = null,
    val notificationIds: List<String>? = null,
    @Json(name = "unreadNotificationCount") private val _unreadNotificationCount: String? = null,
    @Json(name = "unreadNotificationsCount") private val _unreadNotificationsCount: String? = null
) : ApiResponse() {
    /**
     * Prefers the singular spelling, then the plural one, then an empty string; for
     * {"unreadNotificationsCount":"3"} the result is "3".
     */
    val unreadCount: String
        get() = _unreadNotificationCount
            ?: _unreadNotificationsCount
            ?: ""

    val unreadNotificationCount: String?
        get() = _unreadNotificationCount

    val unreadNotificationsCount: String?
        get() = _unreadNotificationsCount
}
