package com.calvinor.android.http.model.request

/** One post; a hidden one is asked for with showHidden false. */
data class PostsByStatusRequest(
    val organizationId: String?,
    val postId: String,
    val showHidden: Boolean?,
)
