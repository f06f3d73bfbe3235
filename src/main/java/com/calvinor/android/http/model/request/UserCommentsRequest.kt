package com.calvinor.android.http.model.request

/** Names one user of an organization. */
data class UserCommentsRequest(
    val organizationId: String,
    val userId: String,
)
