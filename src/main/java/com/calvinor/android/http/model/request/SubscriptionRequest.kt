package com.calvinor.android.http.model.request

/** Names one user of an organization. */
data class SubscriptionRequest(
    val userId: String?,
    val organizationId: String?,
)
