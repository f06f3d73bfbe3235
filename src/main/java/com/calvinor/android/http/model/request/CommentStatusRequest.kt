package com.calvinor.android.http.model.request

/** Names one comment, with the call id the comment endpoints take. */
data class CommentStatusRequest @JvmOverloads constructor(
    val commentId: String?,
    val callId: String = CallIdGenerator.generate(),
)
