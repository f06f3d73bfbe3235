package com.calvinor.android.http.model.request

/** Names one user of an organization. */
data class UserNotificationsRequest(
    val organizationId: String,
    val userId: String,
)
