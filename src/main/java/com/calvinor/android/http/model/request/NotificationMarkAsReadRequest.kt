package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Names the notification to mark as read. */
@JsonClass(generateAdapter = true)
data class NotificationMarkAsReadRequest(
    val notificationId: String,
)
