package com.calvinor.android.http.model.request

/** Names one notification of an organization. */
data class RecentActivityRequest(
    val organizationId: String?,
    val notificationId: String?,
)
