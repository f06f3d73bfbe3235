package com.calvinor.android.http.model.request

/** Names one comment of an organization. */
data class CommentStatusRequest(
    val organizationId: String?,
    val commentId: String?,
)
