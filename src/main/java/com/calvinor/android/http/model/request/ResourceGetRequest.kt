package com.calvinor.android.http.model.request

/** Names one resource of an organization. */
data class ResourceGetRequest(
    val organizationId: String,
    val id: String?,
)
