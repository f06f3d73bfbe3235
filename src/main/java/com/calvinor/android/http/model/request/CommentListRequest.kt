package com.calvinor.android.http.model.request

/** One page of the comments of a content, or the answers to a comment. */
data class CommentListRequest(
    val organizationId: String?,
    val contentId: String?,
    val type: String?,
    val cursor: String?,
    val maxResults: Int?,
    val sortOrder: String?,
    val showHidden: Boolean?,
)
