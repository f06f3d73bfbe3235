package com.calvinor.android.http.model.request

/** Names one saved item of a user. */
data class SingleSavedItemRequest(
    val organizationId: String,
    val userId: String,
    val savedItemId: String,
)
