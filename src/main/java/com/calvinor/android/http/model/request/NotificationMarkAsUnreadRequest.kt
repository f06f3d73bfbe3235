package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Names the notification to mark as unread. */
@JsonClass(generateAdapter = true)
data class NotificationMarkAsUnreadRequest(
    val notificationId: String,
)
